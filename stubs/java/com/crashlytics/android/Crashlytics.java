package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

import io.fabric.sdk.android.Kit;

/** Stand-in for Crashlytics, which no registry here serves: it reports nothing, it only logs its start. */
public class Crashlytics extends Kit {
  @Override
  protected void onStart(Context context) {
    Log.i("Crashlytics", "crash reporting started for " + context.getPackageName());
  }
}
