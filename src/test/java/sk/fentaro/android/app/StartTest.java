package sk.fentaro.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdavia.mwl.Native;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Start and lifecycle. Also the README's start command: prints the core's log, writes target/screen.png. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void launchReachesTheCoreAndShowsTheKeyWindow() throws Exception {
    ActivityController<MainActivity> controller = CoreLog.launch();
    // A launch runs each of the two core entry points exactly once.
    assertEquals(1, CoreLog.calls("application_initialize").size());
    assertEquals(1, CoreLog.calls("application_onLaunched").size());
    ViewGroup content = controller.get().findViewById(android.R.id.content);
    assertSame(com.evdavia.mwl.Activity.mKeyWindow, content.getChildAt(0));
    // The Crashlytics stub logs one line per start. One entry means Fabric started it once.
    assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());

    View decor = controller.get().getWindow().getDecorView();
    // Bitmap.createBitmap throws on a zero width or height, so the decor must already be laid out.
    Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    decor.draw(new Canvas(screen));
    // FileOutputStream does not create folders, so target/ must already exist.
    try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
      screen.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    // The key window's background, given by the core at launch, fills the screen.
    assertEquals(0xFF1E5F74, screen.getPixel(decor.getWidth() / 2, decor.getHeight() / 2));
    for (String line : CoreLog.lines()) {
      System.out.println("cas_sk: " + line);
    }
  }

  @Test
  public void launchOptionsReachTheCore() {
    // An action with the launch prefix lets the intent's extras reach onLaunched as key=value.
    Intent intent = new Intent(com.evdavia.mwl.Activity.LAUNCH_ACTION_PREFIX + "test");
    intent.putExtra("key", "value");
    CoreLog.launch(intent);
    assertTrue(CoreLog.calls("application_onLaunched").get(0).contains("key=value"));
  }

  @Test
  public void pauseHoldsMainThreadMessagesUntilResume() {
    ActivityController<MainActivity> controller = CoreLog.launch();
    CoreLog.clear();
    controller.pause();
    // Pausing reports Paused before Suspended, in that order.
    assertEquals(List.of("application_onApplicationPaused", "application_onApplicationSuspended"), CoreLog.lines());
    final List<String> ran = new ArrayList<String>();
    // This message is posted while paused, so idle() must not run it yet.
    Native.thread_mainHandler.post(() -> ran.add("posted"));
    CoreLog.idle();
    assertTrue(ran.isEmpty());

    controller.resume();
    CoreLog.idle();
    // The held message runs only after resume.
    assertEquals(List.of("posted"), ran);
    assertEquals(List.of("application_onApplicationPaused", "application_onApplicationSuspended",
        "application_onApplicationResuming", "application_onApplicationResumed"), CoreLog.lines());

    // Stopping after a pause clears the view layers exactly once.
    controller.pause().stop();
    assertEquals(1, CoreLog.calls("imageCache_removeAllViewLayers").size());
  }

  @Test
  public void backAndMenuGoToTheCoreOncePerPress() {
    MainActivity activity = CoreLog.launch().get();
    CoreLog.clear();
    activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
    // Repeat count 1 marks an auto-repeated Back. It is consumed but never reaches the core, so
    // only Menu's line is logged.
    assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK,
        new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1)));
    assertEquals(List.of("application_onMenuButtonPressed"), CoreLog.lines());
    // The core does not consume Back, so the platform finishes the activity.
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    // A down and up pair gives one call, not two.
    assertEquals(1, CoreLog.calls("application_onBackButtonPressed").size());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void activityResultsReachListenersAndTheCore() {
    MainActivity activity = CoreLog.launch().get();
    final List<Integer> codes = new ArrayList<Integer>();
    com.evdavia.mwl.Activity.OnActivityResultListener listener = (requestCode, resultCode, data) -> codes.add(requestCode);
    com.evdavia.mwl.Activity.addOnActivityResultListener(listener);
    try {
      activity.onActivityResult(7, Activity.RESULT_OK, new Intent("picked"));
    } finally {
      com.evdavia.mwl.Activity.removeOnActivityResultListener(listener);
    }
    assertEquals(List.of(7), codes);
    // resultCode -1 is Activity.RESULT_OK.
    assertTrue(CoreLog.calls("application_onActivityResult").get(0).startsWith("application_onActivityResult requestCode=7 resultCode=-1 data=Intent { act=picked"));
  }

  @Test
  public void lowMemoryAndKeyboardInsetReachTheCore() {
    MainActivity activity = CoreLog.launch().get();
    CoreLog.clear();
    activity.getApplication().onLowMemory();
    com.evdavia.mwl.Window window = com.evdavia.mwl.Activity.mKeyWindow;
    int width = window.getWidth(), height = window.getHeight();
    // The keyboard takes the lower 200 pixels.
    window.measure(View.MeasureSpec.EXACTLY | width, View.MeasureSpec.EXACTLY | (height - 200));
    CoreLog.idle();
    // The inset is the strip below the new height. For example, with a height of 800 it is y=600
    // height=200 at full width. The low-memory line comes first.
    assertEquals(List.of("application_onLowMemory",
        "application_onGlobalLayoutChanged x=0 y=" + (height - 200) + " width=" + width + " height=200"),
        CoreLog.lines());
    assertFalse(activity.isFinishing());
  }
}
