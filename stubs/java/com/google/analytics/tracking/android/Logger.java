package com.google.analytics.tracking.android;

import android.util.Log;

/** Stand-in for the Google Analytics v3 SDK's logger: logs the level it is given. */
public class Logger {
  public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

  public void setLogLevel(LogLevel level) {
    Log.i(Tracker.TAG, "log level " + level);
  }
}
