package com.google.analytics.tracking.android;

import android.util.Log;

/** Stand-in for the Google Analytics v3 SDK's dispatcher: hits are logged as they are sent. */
public class GAServiceManager {
  private static final GAServiceManager sInstance = new GAServiceManager();

  public static GAServiceManager getInstance() {
    return sInstance;
  }

  public void setLocalDispatchPeriod(int dispatchPeriodInSeconds) {
    Log.i(Tracker.TAG, "dispatch period " + dispatchPeriodInSeconds + " s");
  }

  public void setForceLocalDispatch() {
    Log.i(Tracker.TAG, "dispatch now");
  }
}
