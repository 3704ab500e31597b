package com.google.android.gms.location;

/** Stand-in for Google Play services' location request, which no registry here serves. */
public class LocationRequest {
  public static final int PRIORITY_HIGH_ACCURACY = 100;

  int mPriority = 102;
  long mInterval = 3600000;

  public LocationRequest setPriority(int priority) {
    mPriority = priority;
    return this;
  }

  public LocationRequest setInterval(long millis) {
    mInterval = millis;
    return this;
  }
}
