package com.google.analytics.tracking.android;

import android.util.Log;

/** Stand-in for the Google Analytics v3 SDK's logger: keeps and logs its level. */
public class Logger {
  public enum LogLevel { VERBOSE, INFO, WARNING, ERROR }

  private LogLevel mLogLevel = LogLevel.WARNING;

  public void setLogLevel(LogLevel level) {
    mLogLevel = level;
    Log.i(Tracker.TAG, "log level " + level);
  }

  public LogLevel getLogLevel() {
    return mLogLevel;
  }
}
