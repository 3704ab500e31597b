/*
 * Supplies locations from Google Play services through a LocationClient. createInstance returns
 * null unless Play services reports SUCCESS, which lets the caller fall back to another provider.
 * resume connects the client; onConnected then asks for high-accuracy updates every 5000 ms, and
 * each one goes through onLocationChanged to mListener. pause, resume and onDisconnected share
 * mRunning, so a dropped connection is retried after 5 s only while the provider is not paused. A
 * failed connection is reported to the listener as access denied.
 */
package com.evdavia.mwl.location;

import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.evdavia.mwl.Application;
import com.evdavia.mwl.Native;

public class GmsLocationProvider extends LocationProvider implements
		GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	private LocationClient mLocationClient = null;
	private boolean mRunning = true;
		
	static LocationProvider createInstance() {
		GmsLocationProvider instance = null;
		
		// Any exception from the availability check is swallowed, and null is returned.
		try {
			int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(Application.sharedInstance);
			
			if (result == ConnectionResult.SUCCESS) {
				instance = new GmsLocationProvider();
			}
		} catch (Exception e) {
			
		}
		
		return instance;
	}
	
	private GmsLocationProvider () {
		mLocationClient = new LocationClient(Application.sharedInstance, this, this);
	}

	@Override
	void pause() {
		// Cleared first so that a reconnect already queued by onDisconnected does nothing; errors
		// from removing updates or disconnecting are ignored.
		mRunning = false;
		try {
			mLocationClient.removeLocationUpdates(this);
		} catch (Throwable t) {}
	
		try {
			mLocationClient.disconnect();
		} catch (Throwable t) {}
	}

	@Override
	boolean resume() {		
		mRunning = true;
		mLocationClient.connect();		
		
		// Always returns true, because whether the connection worked is only known later, in
		// onConnected or onConnectionFailed.
		return true;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
		try {
			mLocationClient.removeLocationUpdates(this);
		} catch (Throwable t) {}
		
		if (mListener != null) {
			mListener.onLocationProviderAccessDenied(this);
		}
	}

	
	@Override
	public void onConnected(Bundle bundle) {
		LocationRequest request = new LocationRequest();
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The interval is in milliseconds.
        request.setInterval(5000);
        
        mLocationClient.requestLocationUpdates(request, this);		
	}

	@Override
	public void onDisconnected() {
		
		try {
			mLocationClient.removeLocationUpdates(this);
		} catch (Throwable t) {}
		
		if (mRunning) {
			// Retries after 5000 ms on the main thread's handler.
			Native.thread_mainHandler.postDelayed(new Runnable() {			
				@Override
				public void run() {
					
					// Paused meanwhile: resume connects again.
					if (mRunning) mLocationClient.connect();
				}
			}, 5000);			
		}
	}

	
	@Override
	public void onLocationChanged(Location loc) {
		if (mListener != null) {
			mListener.onLocationChanged(this, loc);
		}		
	}

}
