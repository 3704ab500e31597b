package com.google.analytics.tracking.android;

/** Stand-in for the Google Analytics v3 SDK's field names. */
public class Fields {
  public static String customDimension(int index) {
    return "&cd" + index;
  }
}
