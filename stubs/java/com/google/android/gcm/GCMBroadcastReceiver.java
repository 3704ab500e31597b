package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's receiver: hands the registration and message broadcasts
 * on to the app's GCMIntentService.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    GCMRegistrar.startAppService(context, intent);
  }
}
