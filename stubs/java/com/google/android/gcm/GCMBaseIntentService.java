package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library, which no registry here serves: turns the registration and
 * message intents that reach the service into its callbacks, keeping the registration id.
 */
public abstract class GCMBaseIntentService extends IntentService {
  public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

  protected GCMBaseIntentService(String... senderIds) {
    super("GCMIntentService");
  }

  protected abstract void onMessage(Context context, Intent intent);

  protected abstract void onRegistered(Context context, String registrationId);

  protected abstract void onUnregistered(Context context, String registrationId);

  protected abstract void onError(Context context, String errorId);

  protected boolean onRecoverableError(Context context, String errorId) {
    return true;
  }

  @Override
  protected final void onHandleIntent(Intent intent) {
    Context context = getApplicationContext();
    String action = intent.getAction();
    if (GCMRegistrar.INTENT_REGISTRATION.equals(action)) {
      String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
      String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
      String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
      if (registrationId != null) {
        GCMRegistrar.setRegistrationId(context, registrationId);
        onRegistered(context, registrationId);
      } else if (unregistered != null) {
        onUnregistered(context, GCMRegistrar.setRegistrationId(context, ""));
      } else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
        // The return value is ignored here, so nothing is retried. The GCM library retries with
        // backoff when this returns true.
        onRecoverableError(context, error);
      } else {
        onError(context, error);
      }
    } else if (GCMRegistrar.INTENT_MESSAGE.equals(action)) {
      onMessage(context, intent);
    }
  }
}
