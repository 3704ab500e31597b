/*
 * Supplies locations from the platform LocationManager of the main activity, listening to both the
 * GPS and network providers. resume resets the state, registers for each provider the device has,
 * and returns whether at least one of them is enabled. Each fix goes to mListener, but once a GPS
 * fix has arrived, network fixes are dropped until GPS is disabled or resume runs again. The
 * enabled flags are kept up to date by the provider callbacks, and losing both is reported as
 * access denied.
 */
package com.evdavia.mwl.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.evdavia.mwl.Activity;

import java.util.List;

public class StandardLocationProvider extends LocationProvider implements LocationListener {
	private LocationManager mLocationManager = null;		
	private boolean mRunning = false;		
	private boolean mGpsLocationUpdatesEnabled = false;
	private boolean mNetworkLocationUpdatesEnabled = false;
	
	private boolean mHasGpsLocation = false;
			
	static LocationProvider createInstance() {
		return new StandardLocationProvider();
	}
	
	private StandardLocationProvider () {
		mLocationManager = (LocationManager)Activity.mMainActivity.getSystemService(Context.LOCATION_SERVICE);
	}
	
	@Override
    public void onLocationChanged(Location loc) {
		boolean valid = false;
		
		// Example: a network fix, then a GPS fix, then another network fix delivers only the first
		// two.
		if (loc.getProvider().equals(LocationManager.GPS_PROVIDER)) {
			valid = true;
			mHasGpsLocation = true;
		} else if (!mHasGpsLocation) {
			valid = true;
		}
		
		if (valid && mListener != null) {
			mListener.onLocationChanged(this, loc);
		}
    }
    
	@Override
    public void onProviderDisabled(String provider) {

		// Acts only while at least one provider counts as enabled, so access denied is reported on
		// the change from some enabled providers to none.
		if (mGpsLocationUpdatesEnabled || mNetworkLocationUpdatesEnabled) {
        	if (provider.equals(LocationManager.GPS_PROVIDER)) {
                mGpsLocationUpdatesEnabled = false;
                // Clearing this lets network fixes through again.
                mHasGpsLocation = false;
            } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
            	mNetworkLocationUpdatesEnabled = false;
            }

			if (!mGpsLocationUpdatesEnabled && !mNetworkLocationUpdatesEnabled && mListener != null) {
				 mListener.onLocationProviderAccessDenied(this);
			}
        }    
    }
    
	@Override
    public void onProviderEnabled(String provider) {
    	// Enabling a provider only marks it as enabled; nothing is reported to the listener.
    	if (provider.equals(LocationManager.GPS_PROVIDER)) {
            this.mGpsLocationUpdatesEnabled = true;
        } else if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
        	this.mNetworkLocationUpdatesEnabled = true;
        }
    }

	@Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
	
	@Override
	public void pause() {
		if (mRunning) {
			// Unregisters only if resume registered for at least one provider.
			mLocationManager.removeUpdates(this);
			mRunning = false;
		}
	}
	
	@Override
	public boolean resume() {													
		
		mHasGpsLocation = false;
		
		mGpsLocationUpdatesEnabled = false;
        mNetworkLocationUpdatesEnabled = false;

		List<String> allProviders = mLocationManager.getAllProviders();
        if (allProviders.contains(LocationManager.GPS_PROVIDER)) {
            mGpsLocationUpdatesEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // Registers even when the provider is currently disabled, with zero minimum time and
            // distance so that every update is delivered; onProviderEnabled can mark the provider
            // enabled later.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0.0f, this);
            mRunning = true;
        }
        if (allProviders.contains(LocationManager.NETWORK_PROVIDER)) {
        	mNetworkLocationUpdatesEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0.0f, this);
            mRunning = true;
        }

        
		// Example: GPS present but off and network on returns true.
		return mNetworkLocationUpdatesEnabled || mGpsLocationUpdatesEnabled;
	}

	
}
