/*
 * Passes location updates to native code, which is identified by mNativePtr. The constructor
 * chooses the Play services provider, or the standard one if that is unavailable, and registers
 * itself for activity state changes; start builds the manager and resumes it. Native callbacks are
 * made only while mNativePtr is nonzero, and stop zeroes it before pausing. resume needs a native
 * pointer, must not be running already, and needs a running activity. It then arms a 20000 ms
 * timeout that reports ERROR_LOCATION_UNKNOWN unless a location or an access-denied report arrives
 * first; the timeout is tracked by mTimeoutCallbackRunning and posted through
 * Native.thread_handlers.
 */
package com.evdavia.mwl.location;

import android.location.Location;

import com.evdavia.mwl.Activity;
import com.evdavia.mwl.Native;

public class LocationManager implements Activity.OnStateChangeListener, LocationProviderListener {

	private long mNativePtr = 0;
	
	public static final int ERROR_LOCATION_UNKNOWN = 0;
	public static final int ERROR_ACCESS_DENIED = 1;
	
	/**
	 * mActivityRunning follows the activity's state; mRunning records whether this manager has
	 * started its provider.
	 */
	private boolean mActivityRunning = false;
	private boolean mRunning = false;
	
	private LocationProvider mLocationProvider = null;
	
	private boolean mTimeoutCallbackRunning = false;
	private Runnable mOnTimeoutCallback = new Runnable() {
		@Override
		public void run() {
			// Reports only if the timeout was not cancelled and the manager was not stopped; the
			// flag is cleared either way so a later resume can arm it again.
			if (mNativePtr != 0 && mTimeoutCallbackRunning) {
				native_onLocationFailed(mNativePtr, ERROR_LOCATION_UNKNOWN);
			}
			
			mTimeoutCallbackRunning = false;
		}
	};
	
	private LocationManager(long nativePtr) {
		mNativePtr = nativePtr;
		
		// With no main activity, the activity is treated as not running.
		mActivityRunning = Activity.mMainActivity != null ? Activity.mMainActivity.mRunning : false;
		Activity.addOnStateChangeListener(this);
							
		mLocationProvider = GmsLocationProvider.createInstance();			
		
		// Falls back to the provider built on the platform LocationManager when Play services are
		// unavailable.
		if (mLocationProvider == null) {
			mLocationProvider = StandardLocationProvider.createInstance();
		}
		
		if (mLocationProvider != null) {
			mLocationProvider.setListener(this);
		}
	}
	
	static LocationManager start(long nativePtr) {
		LocationManager instance = new LocationManager(nativePtr);           
        instance.resume();
        
        return instance;
	}
	
	void stop() {
		// Zeroed first so that any callback already queued, such as the timeout or the failure
		// runnable, no longer reaches native code.
		mNativePtr = 0;
		
		Activity.removeOnStateChangeListener(this);
		pause();
	}
	
	void pause() {
		if (mRunning) {
			
			if (mTimeoutCallbackRunning) {
				Native.thread_handlers.get().removeCallbacks(mOnTimeoutCallback);
				mTimeoutCallbackRunning = false;
			}
			

            if (mLocationProvider != null) {
            	mLocationProvider.pause();
            }

			mRunning = false;
		}
	}
	
	void resume() {
		// Does nothing after stop, while already running, or while the activity is paused.
		if (mNativePtr != 0 && !mRunning && mActivityRunning) {
			mRunning = true;
	
			// If there is no provider, or resume returns false because no source is enabled,
			// ERROR_ACCESS_DENIED is posted to the current thread's handler, so it arrives after
			// this call has returned.
			if (mLocationProvider != null && mLocationProvider.resume()) {
				
				if (!mTimeoutCallbackRunning) {
					Native.thread_handlers.get().postDelayed(mOnTimeoutCallback, 20000);
					mTimeoutCallbackRunning = true;
				}
				
			} else {
				
				if (mTimeoutCallbackRunning) {
					Native.thread_handlers.get().removeCallbacks(mOnTimeoutCallback);
					mTimeoutCallbackRunning = false;
				}
				
				Native.thread_handlers.get().post(new Runnable() {
                    @Override
                    public void run() {
                    	if (mNativePtr != 0) {
                    		native_onLocationFailed(mNativePtr, ERROR_ACCESS_DENIED);
                    	}                        
                    }
				});
				          		
        	}			
		}
	}
				
	@Override
	public void onLocationChanged(LocationProvider provider, Location location) {
		if (mTimeoutCallbackRunning) {
			Native.thread_handlers.get().removeCallbacks(mOnTimeoutCallback);
			mTimeoutCallbackRunning = false;
		}
		
		
		if (mNativePtr != 0) {
			// Accuracy is passed as 0 when the fix has none, and hasAccuracy tells native code
			// whether the value means anything.
			boolean hasAccuracy = location.hasAccuracy();
			double accuracy = 0;
			if (hasAccuracy) {
				accuracy = location.getAccuracy();
			}
			native_onLocationChanged(mNativePtr, location.getTime(), location.getLatitude(), location.getLongitude(), hasAccuracy, accuracy);
		}
	}
	
	@Override
	public void onLocationProviderAccessDenied(LocationProvider provider) {
		// Any report from the provider, success or denial, cancels the pending timeout.
		if (mTimeoutCallbackRunning) {
			Native.thread_handlers.get().removeCallbacks(mOnTimeoutCallback);
			mTimeoutCallbackRunning = false;
		}
					
        
        if (mNativePtr != 0) {
        	native_onLocationFailed(mNativePtr, ERROR_ACCESS_DENIED);
        }
	}
	
	public static native void native_onLocationChanged(long ptr, long time, double latitude, double longitude, boolean hasAccuracy, double accuracy);
	public static native void native_onLocationFailed(long ptr, int error);

	@Override
	public void onActivityPaused() {
		mActivityRunning = false;
		pause();		
	}

	@Override
	public void onActivityResumed() {
		mActivityRunning = true;
		resume();
	}

	
}
