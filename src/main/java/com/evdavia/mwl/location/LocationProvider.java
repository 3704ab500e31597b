/*
 * Base for location sources that report to mListener between resume and pause.
 */
package com.evdavia.mwl.location;

public abstract class LocationProvider {
	protected LocationProviderListener mListener = null;
	void setListener(LocationProviderListener listener) {
		mListener = listener;
	}	
		
	abstract void pause();
	abstract boolean resume();
}
