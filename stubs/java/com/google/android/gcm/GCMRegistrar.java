package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Stand-in for the GCM client library: keeps the registration id, and answers a registration
 * that no push service is reachable here, through the app's GCMIntentService.
 */
public final class GCMRegistrar {
  public static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
  public static final String INTENT_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
  public static final String EXTRA_REGISTRATION_ID = "registration_id";
  public static final String EXTRA_UNREGISTERED = "unregistered";
  public static final String EXTRA_ERROR = "error";
  private static final String PREFERENCES = "com.google.android.gcm";
  private static final String PROPERTY_REG_ID = "regId";

  /**
   * This is empty here. The GCM library throws when the device cannot use GCM.
   */
  public static void checkDevice(Context context) {
  }

  public static String getRegistrationId(Context context) {
    return preferences(context).getString(PROPERTY_REG_ID, "");
  }

  public static void register(Context context, String... senderIds) {
    // Every registration fails with SERVICE_NOT_AVAILABLE, and the sender ids are ignored.
    Intent intent = new Intent(INTENT_REGISTRATION);
    intent.putExtra(EXTRA_ERROR, GCMBaseIntentService.ERROR_SERVICE_NOT_AVAILABLE);
    startAppService(context, intent);
  }

  /** Starts the app's GCMIntentService, found by its default name, with the intent. */
  static void startAppService(Context context, Intent intent) {
    intent.setComponent(new ComponentName(context, context.getPackageName() + ".GCMIntentService"));
    context.startService(intent);
  }

  /** Returns the id kept before. */
  static String setRegistrationId(Context context, String registrationId) {
    String old = getRegistrationId(context);
    preferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
    return old;
  }

  private static SharedPreferences preferences(Context context) {
    return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
  }
}
