package sk.fentaro.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdavia.mwl.Activity;
import com.evdavia.mwl.Application;
import com.evdavia.mwl.Native;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Test helper: the native core stand-in's log, and the app launched as Android launches it. */
public final class CoreLog {
  private CoreLog() {}

  /**
   * The lines that reached the core (tag cas_sk) since the last clear, but for the thread object
   * releases that finalizers make whenever the garbage collector runs.
   */
  public static List<String> lines() {
    List<String> lines = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cas_sk")) {
      if (!item.msg.startsWith("thread_releaseObject ")) {
        lines.add(item.msg);
      }
    }
    return lines;
  }

  /** All the lines of the given method. */
  public static List<String> calls(String method) {
    List<String> calls = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cas_sk")) {
      // Matches the exact name or the name followed by a space, so a call does not match a longer
      // name it begins.
      if (item.msg.equals(method) || item.msg.startsWith(method + " ")) {
        calls.add(item.msg);
      }
    }
    return calls;
  }

  public static void clear() {
    // Clears every tag's log, not only cas_sk.
    ShadowLog.clear();
  }

  public static void idle() {
    // Runs only what is due now; the fake clock does not move.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Launches MainActivity from a fresh app state and runs its first layout. */
  public static ActivityController<MainActivity> launch() {
    return launch(null);
  }

  /** The same, started by the given intent. */
  public static ActivityController<MainActivity> launch(android.content.Intent intent) {
    // Resets the static app state so each launch starts as a fresh process rather than reusing an
    // earlier test's activity and window.
    Application.mInitialized = false;
    Activity.mMainActivity = null;
    Activity.mKeyWindow = null;
    // A main handler left over from an earlier launch is resumed so that work posted to it runs in
    // this one.
    if (Native.thread_mainHandler != null) {
      Native.thread_mainHandler.resume();
    }
    // setup runs the activity through create, start and resume; the idle then runs its first
    // layout.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
    idle();
    return controller;
  }
}
