package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Google Analytics v3 SDK, which no registry here serves: one tracker per
 * property id and a logger whose level is kept. Hits go to the log, not to a server.
 */
public class GoogleAnalytics {
  private static GoogleAnalytics sInstance;
  private final Map<String, Tracker> mTrackers = new HashMap<String, Tracker>();
  private final Logger mLogger = new Logger();

  public static synchronized GoogleAnalytics getInstance(Context context) {
    if (sInstance == null) {
      sInstance = new GoogleAnalytics();
    }
    return sInstance;
  }

  public synchronized Tracker getTracker(String trackingId) {
    Tracker tracker = mTrackers.get(trackingId);
    if (tracker == null) {
      tracker = new Tracker(trackingId);
      mTrackers.put(trackingId, tracker);
    }
    return tracker;
  }

  public Logger getLogger() {
    return mLogger;
  }
}
