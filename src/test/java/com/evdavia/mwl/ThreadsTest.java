package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sk.fentaro.android.app.CoreLog;

/** Threads, selectors, timers and worker threads. */
@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {
  @Before
  public void launch() {
    CoreLog.launch();
    CoreLog.clear();
  }

  /**
   * Advances the main looper's fake clock, so posts and timers due within that time run in due
   * order.
   */
  private static void run(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void startedThreadRunsTheCoreAndReleasesItsObject() throws Exception {
    // Joining first makes the run and the single release of the thread object visible before the
    // checks.
    Native.thread_join(Native.thread_start(200));
    assertEquals(List.of("thread_run ptr=200"), CoreLog.lines());
    assertEquals(List.of("thread_releaseObject ptr=200"), CoreLog.calls("thread_releaseObject"));
    // Priorities 0 to 1 map onto Java's range, clamped at both ends.
    java.lang.Thread thread = new java.lang.Thread();
    Native.thread_setPriority(thread, 2.0);
    assertEquals(java.lang.Thread.MAX_PRIORITY, thread.getPriority());
    Native.thread_setPriority(thread, -1);
    assertEquals(java.lang.Thread.MIN_PRIORITY, thread.getPriority());
    // Measured on the wall clock, since the sleep is real and does not go through the looper.
    long before = System.currentTimeMillis();
    Native.thread_sleep(50);
    assertTrue(System.currentTimeMillis() - before >= 50);
  }

  @Test
  public void foreignThreadsGetTheirNativeObjectOnce() throws Exception {
    // Both reads happen on one foreign thread, so the second must hit the pointer made by the
    // first and log no second creation.
    long[] ptrs = new long[2];
    java.lang.Thread thread = new java.lang.Thread(() -> {
      ptrs[0] = Native.thread_getCurrentThreadNativePtr();
      ptrs[1] = Native.thread_getCurrentThreadNativePtr();
    });
    thread.start();
    thread.join();
    assertEquals(ptrs[0], ptrs[1]);
    assertNotEquals(Native.thread_getMainThreadNativePtr(), ptrs[0]);
    assertEquals(List.of("thread_createObject mainThread=false -> " + ptrs[0]), CoreLog.lines());
    assertEquals(Native.thread_getMainThreadNativePtr(), Native.thread_getCurrentThreadNativePtr());
  }

  @Test
  public void selectorsRunWhereTheyArePosted() throws Exception {
    assertTrue(Native.selector_postOnMainThread(210));
    assertTrue(Native.selector_postOnMainThread(211, 100));
    assertTrue(Native.selector_postOnCurrentThread(212, 50));
    // An idle runs only what is due now: the undelayed post runs, and the 50 ms and 100 ms posts
    // wait.
    CoreLog.idle();
    assertEquals(List.of("selector_run selectorptr=210 free=true"), CoreLog.lines());
    // Order follows due time, not posting order: 212 at 50 ms comes before 211 at 100 ms.
    run(100);
    assertEquals(List.of("selector_run selectorptr=210 free=true", "selector_run selectorptr=212 free=true",
        "selector_run selectorptr=211 free=true"), CoreLog.lines());

    CoreLog.clear();
    assertTrue(Native.selector_performInBackground(213));
    // The background selector runs on a real thread; poll up to 100 times 10 ms, about one second.
    for (int i = 0; i < 100 && CoreLog.lines().isEmpty(); i++) {
      java.lang.Thread.sleep(10);
    }
    assertEquals(List.of("selector_run selectorptr=213 free=true"), CoreLog.lines());
    // A thread without a looper takes no selector.
    boolean[] posted = {true};
    java.lang.Thread thread = new java.lang.Thread(() -> posted[0] = Native.selector_postOnCurrentThread(214));
    thread.start();
    thread.join();
    assertEquals(false, posted[0]);
  }

  @Test
  public void timersFireOnceOrRepeatUntilCancelled() {
    Native.timer_start(220, 100, false);
    Timer repeating = Native.timer_start(221, 40, true);
    // Within 100 ms the 40 ms repeating timer fires at 40 and 80 and the one-shot at 100; only the
    // one-shot's fire frees its pointer.
    run(100);
    assertEquals(List.of("timer_fire ptr=221 free=false", "timer_fire ptr=221 free=false",
        "timer_fire ptr=220 free=true"), CoreLog.lines());
    Native.timer_cancel(repeating);
    // After the cancel, 200 ms more brings no fire, and the repeating timer's pointer is released
    // once.
    run(200);
    assertEquals(List.of("timer_releasePtr ptr=221"), CoreLog.calls("timer_releasePtr"));
    assertEquals(3, CoreLog.calls("timer_fire").size());
  }

  @Test
  public void workerThreadLoopsOverPostedSelectorsUntilQuit() throws Exception {
    assertTrue(Native.workerThread_start(230));
    Looper worker = null;
    // If several live worker loopers exist, the last one found is used.
    for (Looper looper : ShadowLooper.getAllLoopers()) {
      if (looper.getThread() instanceof WorkerThread && looper.getThread().isAlive()) {
        worker = looper;
      }
    }
    Handler handler = new Handler(worker);
    assertTrue(Native.selector_post(231, handler));
    // The worker's looper runs on its own thread, so wait up to about one second for the selector.
    for (int i = 0; i < 100 && CoreLog.calls("selector_run").isEmpty(); i++) {
      java.lang.Thread.sleep(10);
    }
    Native.workerThread_quit(handler);
    // The join is bounded at 5 s so a worker that never quits cannot hang the test.
    worker.getThread().join(5000);
    assertEquals(List.of("thread_setHandler ptr=230", "thread_run ptr=230", "selector_run selectorptr=231 free=true"),
        CoreLog.lines());
    // Finalizers may release other threads' objects meanwhile; this thread's is released once.
    assertEquals(List.of("thread_releaseObject ptr=230"), CoreLog.calls("thread_releaseObject ptr=230"));
  }
}
