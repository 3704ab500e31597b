package sk.fentaro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdavia.mwl.push.Service;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Push registration and messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
  /** Runs GCM's intent through the app's service, as the platform would, until the core hears of it. */
  private static void deliver(Intent intent, String method) throws InterruptedException {
    // The service reaches the core from another thread, so poll up to 300 times 10 ms, about 3 s,
    // idling the main looper each round.
    Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
    for (int i = 0; i < 300 && CoreLog.calls(method).isEmpty(); i++) {
      Thread.sleep(10);
      CoreLog.idle();
    }
  }

  private static Intent message(String payload) {
    return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("aps", payload);
  }

  @Test
  public void registrationFailsHereAndAKeptIdIsReported() throws Exception {
    CoreLog.launch();
    Service.initialize();
    CoreLog.clear();
    // Registration starts GCMIntentService, which Robolectric makes fail.
    Service.startRegistration();
    Intent register = shadowOf(Application.sharedInstance).getNextStartedService();
    assertEquals(GCMIntentService.class.getName(), register.getComponent().getClassName());
    deliver(register, "native_onRegistrationFailed");
    assertEquals(List.of("native_onRegistrationFailed"), CoreLog.lines());

    CoreLog.clear();
    deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-1"),
        "native_onRegistrationSucceeded");
    // A kept registration id is reported again at once, so the same token is logged twice.
    Service.startRegistration();
    assertEquals(List.of("native_onRegistrationSucceeded pushToken=token-1", "native_onRegistrationSucceeded pushToken=token-1"),
        CoreLog.lines());
  }

  @Test
  public void messageBroadcastWhileRunningReachesTheCore() throws Exception {
    CoreLog.launch();
    CoreLog.clear();
    // The category and package aim the broadcast at the app's receiver, which starts the service.
    Intent broadcast = message("{\"alert\":\"Hi\"}").addCategory("sk.fentaro.android.app").setPackage("sk.fentaro.android.app");
    Application.sharedInstance.sendBroadcast(broadcast);
    CoreLog.idle();
    Intent started = shadowOf(Application.sharedInstance).getNextStartedService();
    assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
    deliver(started, "native_onMessageReceived");
    // The payload reaches the core wrapped under the key "aps".
    assertEquals(List.of("native_onMessageReceived message={\"aps\":{\"alert\":\"Hi\"}}"), CoreLog.lines());
  }

  @Test
  public void messageWhileAwayBecomesANotificationThatLaunchesWithIt() throws Exception {
    ActivityController<MainActivity> controller = CoreLog.launch();
    // While paused, a message becomes a notification instead of reaching the core.
    controller.pause();
    Robolectric.buildService(GCMIntentService.class, message("{\"alert\":\"Hi\"}")).create().startCommand(0, 1);
    NotificationManager manager = (NotificationManager) Application.sharedInstance.getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> shown = shadowOf(manager).getAllNotifications();
    for (int i = 0; i < 300 && shown.isEmpty(); i++) {
      Thread.sleep(10);
      CoreLog.idle();
      shown = shadowOf(manager).getAllNotifications();
    }
    assertEquals(1, shown.size());
    assertEquals("Hi", shown.get(0).tickerText.toString());
    Intent launch = shadowOf(shown.get(0).contentIntent).getSavedIntent();
    assertTrue(launch.getAction().startsWith(Service.LAUNCH_ACTION_PREFIX));
    assertEquals("{\"aps\":{\"alert\":\"Hi\"}}", Service.handleLaunchParameters(launch.getExtras()));
    // A bundle without a payload gives null.
    assertNull(Service.handleLaunchParameters(new Bundle()));

    // The app starts from the notification: the payload reaches the core with the launch.
    controller.destroy();
    CoreLog.clear();
    CoreLog.launch(launch);
    assertTrue(CoreLog.calls("application_onLaunched").get(0).contains("_mwl_payload={\"aps\":{\"alert\":\"Hi\"}}"));
  }

  @Test
  public void launchFromANotificationWhileRunningHandsThePayloadOn() {
    ActivityController<MainActivity> controller = CoreLog.launch();
    Service.initialize();
    CoreLog.clear();
    Intent launch = new Intent(Service.LAUNCH_ACTION_PREFIX + "1").putExtra(Service.INTENT_KEY, "").putExtra(Service.PAYLOAD_KEY, "{\"a\":1}");
    // While running, a launch intent hands its payload to the core as a received message rather
    // than as a launch.
    controller.newIntent(launch);
    assertEquals(List.of("native_onMessageReceived message={\"a\":1}"), CoreLog.lines());
  }
}
