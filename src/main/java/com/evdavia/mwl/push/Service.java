/*
 * Receives Google Cloud Messaging pushes and registration results, and hands them to native code
 * or to the notification bar. Each library callback posts its work onto a main-looper handler
 * created in onCreate. A message goes straight to native code only when the application is
 * initialized and its main activity is running. Otherwise it becomes a notification whose tap
 * relaunches the launcher activity with the payload in its extras. The listener installed by
 * initialize then forwards that payload to native code. Registration results reach native code
 * only while Application.mInitialized is true.
 */
package com.evdavia.mwl.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.evdavia.mwl.Activity;
import com.evdavia.mwl.Application;

import java.util.MissingResourceException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Service extends GCMBaseIntentService {
  public final static String LAUNCH_ACTION_PREFIX = "mwl_launch_local-push";
  public final static String INTENT_KEY = "_mwl_remote_push";
  public final static String PAYLOAD_KEY = "_mwl_payload";

  //==============================================================================================
  // Public static methods
  //==============================================================================================

  public static JSONObject convertBundleToJSON (Bundle bundle) {
    JSONObject result = new JSONObject();
    
    for (String key : bundle.keySet()) {
      Object value = bundle.get(key);
      
      if (value instanceof String) {
        String string = bundle.getString(key);
        
        try {
          // A parse failure of any kind falls through to storing the plain string.
          JSONObject json = new JSONObject(string); 
          result.put(key, json);
          continue;
        }
        catch (Throwable t) {} 
        
        try {
          result.put(key, string);
        }
        catch (JSONException e) {
          // should not happen
        }
        
        continue;
      }
      
      try {
        result.put(key, null);
      }
      catch (JSONException e) {
        // should not happen
      }
    }    
    
    return result;
  }
  
  public static final void initialize () {
    // The sender id is read once, when the class is initialized, from manifest meta-data; an
    // absent or empty value fails fast here.
    if (GCM_SENDER_ID == null || GCM_SENDER_ID.length() == 0)
      throw new MissingResourceException("Missing meta-data 'com.evdavia.mwl.push.SENDER_ID' in AndroidManifest.xml.", "com.evdavia.mwl.push.Service", "push-sender-id");
    
    Log.i("PUSH", "PUSH-SENDER-ID: " + GCM_SENDER_ID);
    
    // Launch options carrying INTENT_KEY come from the notification intent built in
    // showNotificationInMessageCenter.
    Activity.OnLaunchOptionsListener listener = new Activity.OnLaunchOptionsListener() {
      @Override
      public void onLaunchOptions (Bundle options) {
        if (options.containsKey(INTENT_KEY)) {
          performOnPushReceived(options);
        }
      }
    };
    
    Activity.addOnLaunchOptionsListener(listener);
  }
  
  /**
   * A cached registration id is reported at once, on the caller's thread. An empty id starts
   * registration, whose outcome arrives later through onRegistered or onError.
   */
  public static void startRegistration () {
    Context context = Application.sharedInstance;
    
    GCMRegistrar.checkDevice(context);
    
    final String regId = GCMRegistrar.getRegistrationId(context);
    
    if (!regId.equals("")) 
      doOnRegistrationSucceeded(regId);
    else
      GCMRegistrar.register(context, GCM_SENDER_ID);
  }
  
  /**
   * Returns the payload JSON string only for bundles marked with INTENT_KEY; it returns null for a
   * null bundle or an unmarked one.
   */
  public static String handleLaunchParameters (Bundle launchParameters) {
    String result = null;
    
    if (launchParameters != null && launchParameters.containsKey(INTENT_KEY)) {
      result = launchParameters.getString(PAYLOAD_KEY);
    }
    
    return result;
  }
  
  //==============================================================================================
  // Implementation
  //==============================================================================================
  
  private static final String GCM_SENDER_ID_KEY = "com.evdavia.mwl.push.SENDER_ID";
  private static final String GCM_SENDER_ID = Application.getMetaData(GCM_SENDER_ID_KEY);
  
  /**
   * Stays null until onCreate, and callbacks that arrive while it is null are dropped.
   */
  private Handler mHandler;
  
  private static final void performOnPushReceived (Bundle extras) {
    String pushPayload = extras.getString(PAYLOAD_KEY);
    
    if (pushPayload != null) {
      native_onMessageReceived(pushPayload);
    }
  }
  
  public Service () {
    super(GCM_SENDER_ID);
    
    mHandler = null;
  }
  
  @Override
  public void onCreate () {
    super.onCreate();
    
    Looper looper = Looper.getMainLooper();
    
    if (looper != null) {
      mHandler = new Handler(looper);
    }
  }
  
  /**
   * Called directly from startRegistration and posted from onRegistered.
   */
  private static void doOnRegistrationSucceeded (String pushToken) {
    // Application.initialize() must have been called, but not yet destroyed
    if (Application.mInitialized)
      native_onRegistrationSucceeded(pushToken);
  }
  
  private static void doOnRegistrationFailed () {
    // Application.initialize() must have been called, but not yet destroyed
    if (Application.mInitialized)
      native_onRegistrationFailed();
  }
  
  /**
   * Posts a notification built from the message JSON. Tapping it opens the launcher activity with
   * the payload. Any failure is logged and swallowed, including a missing launch intent or class.
   */
  private void showNotificationInMessageCenter (Context context, JSONObject json) {
    try {
      Context applicationContext = context.getApplicationContext();
      
      String packageName = applicationContext.getPackageName();
      PackageManager packageManager = applicationContext.getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
      
      String applicationName = packageManager.getApplicationLabel(applicationInfo).toString();
      int applicationIconId = applicationInfo.icon;
      
      String message = "Message received";
      
      try {
        // For {"aps":{"alert":"Hi"}} the text becomes "Hi"; a missing or non-string alert keeps
        // the default text.
        JSONObject apsObject = json.getJSONObject("aps");
        message = apsObject.getString("alert"); 
      }
      catch (Throwable t) {
        // error fetching message from payload
      }
      
      Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
      
      ComponentName component = launchIntent.getComponent();
      String className = component.getClassName();      
      Class<?> cls = Class.forName(className);
      // The millisecond suffix makes each action distinct. PendingIntent matching compares
      // actions, so FLAG_UPDATE_CURRENT cannot overwrite the payload of an earlier notification.
      String millisSuffix = Long.toString(System.currentTimeMillis());
      String action = LAUNCH_ACTION_PREFIX + millisSuffix;
      
      launchIntent = new Intent(context, cls);
      // Only the presence of this key matters, to the launch listener and handleLaunchParameters;
      // its empty value is never read.
      launchIntent.putExtra(INTENT_KEY, "");
      launchIntent.putExtra(PAYLOAD_KEY, json.toString());
      launchIntent.setAction(action);
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
      
      Notification notification = new Notification(applicationIconId, message, System.currentTimeMillis());
      // Tapping dismisses the notification, and its arrival plays the default sound.
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
      notification.defaults |= Notification.DEFAULT_SOUND;
      
      notification.setLatestEventInfo(applicationContext, applicationName, message, pendingIntent);
      
      NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
      
      // The unique action is used as tag, so every notification is kept separate.
      notificationManager.notify(action, 0, notification);
    }
    catch (Throwable t) {
      Log.e("PUSH", "Could not show the notification of a push message.", t);
    }
  }
    
  /**
   * Runs on the main thread. Native code gets the message only when it is initialized and the main
   * activity is running; in every other case the user sees a notification instead.
   */
  private final void processMessage (Context context, JSONObject json) {
    if (!Application.mInitialized) {
      showNotificationInMessageCenter(context, json);
    }
    else {
      Activity activity = Activity.mMainActivity;
      
      if (activity != null && activity.mRunning) {
        native_onMessageReceived(json.toString());
      }
      else {
        showNotificationInMessageCenter(context, json);
      }
    }
  }
  
  @Override
  protected void onMessage (final Context context, Intent intent) {
    // Conversion happens on the calling thread, and the decision is posted to the main thread so
    // that it reads activity state there.
    if (mHandler != null) {
      final JSONObject json = convertBundleToJSON(intent.getExtras());
      mHandler.post(new Runnable() {
        public void run() {
          processMessage(context, json);
        }
      });
    }
  }
  
  @Override
  protected void onRegistered (Context context, final String registrationId) {
    if (mHandler != null) {
      mHandler.post(new Runnable() {
        public void run() {
          doOnRegistrationSucceeded(registrationId);
        }
      });
    }
  }

  /**
   * Unregistration is ignored, and native code is not told.
   */
  @Override
  protected void onUnregistered (Context context, String registrationId) {
  }

  @Override
  protected void onError (Context context, String errorId) {
    if (mHandler != null) {
      mHandler.post(new Runnable() {
        public void run() {
          doOnRegistrationFailed();
        }
      });
    }
  }

  /**
   * A recoverable error is reported to native code as a failed registration. Returning false tells
   * the library not to retry.
   */
  @Override
  protected boolean onRecoverableError (Context context, String errorId) {
    onError(context, errorId);
    return false;
  }
  
  /**
   * These are implemented in the native library that the Application subclass loads, and must not
   * be called before that library is loaded.
   */
  public static native void native_onMessageReceived (String message);
  public static native void native_onRegistrationSucceeded (String pushToken);
  public static native void native_onRegistrationFailed ();
}
