package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Google Analytics v3 SDK's tracker: keeps its fields, and a sent hit, with the
 * tracker's fields under its own, is written to the log.
 */
public class Tracker {
  static final String TAG = "GAv3";
  private final Map<String, String> mFields = new TreeMap<String, String>();

  Tracker(String trackingId) {
    mFields.put("&tid", trackingId);
  }

  public void set(String key, String value) {
    if (value == null) {
      mFields.remove(key);
    } else {
      mFields.put(key, value);
    }
  }

  public String get(String key) {
    return mFields.get(key);
  }

  public void send(Map<String, String> params) {
    Map<String, String> hit = new TreeMap<String, String>(mFields);
    hit.putAll(params);
    Log.i(TAG, "hit " + hit);
  }
}
