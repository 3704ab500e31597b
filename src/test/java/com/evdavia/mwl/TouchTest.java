package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import sk.fentaro.android.app.CoreLog;

/** Touches and the window's gesture dispatch. */
@RunWith(RobolectricTestRunner.class)
public class TouchTest {
  private Window window;

  @Before
  public void launch() {
    CoreLog.launch();
    window = Activity.mKeyWindow;
  }

  /**
   * Gives the view a 100×50 frame at (left, top), appends it last and idles so the layout lands.
   */
  private ViewGroup add(ViewGroup parent, ViewGroup view, int left, int top) {
    view.mStub.setLayout(left, top, left + 100, top + 50, 0);
    parent.mStub.addView(view.mStub, parent.getChildCount());
    CoreLog.idle();
    return view;
  }

  /**
   * A single-pointer event whose down time and event time are both now, sent through the window as
   * the platform would.
   */
  private boolean touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
    return window.dispatchTouchEvent(event);
  }

  @Test
  public void touchesReachTheViewInItsOwnCoordinates() {
    ViewGroup view = add(window, new ViewGroup(10), 10, 20);
    // Touch (30, 40) minus the frame origin (10, 20) is (20, 20), plus the 5 scrolled gives (20,
    // 25); the move to (35, 45) gives (25, 30).
    view.scrollTo(0, 5);
    CoreLog.clear();
    touch(MotionEvent.ACTION_DOWN, 30, 40);
    touch(MotionEvent.ACTION_MOVE, 35, 45);
    touch(MotionEvent.ACTION_UP, 35, 45);
    touch(MotionEvent.ACTION_DOWN, 30, 40);
    // A cancel reports no coordinates.
    touch(MotionEvent.ACTION_CANCEL, 30, 40);
    assertEquals(List.of("onTouchBegan _nativePtr=10 x=20 y=25", "onTouchMoved _nativePtr=10 x=25 y=30",
        "onTouchEnded _nativePtr=10 x=25 y=30", "onTouchBegan _nativePtr=10 x=20 y=25", "onTouchCancelled _nativePtr=10"),
        CoreLog.lines().stream().filter(line -> line.startsWith("onTouch")).toList());
  }

  @Test
  public void delayedTouchHoldsTheDownFor150msOrUntilUp() {
    ViewGroup view = new ViewGroup();
    // Built through the proxy with its flag set to true and pointer 11; this view's down is held
    // back as checked below.
    view.initialize(new ViewGroupProxy<ViewGroup>(view, true, 11));
    add(window, view, 0, 0);
    CoreLog.clear();
    touch(MotionEvent.ACTION_DOWN, 10, 10);
    touch(MotionEvent.ACTION_MOVE, 12, 12);
    // At 100 ms nothing has begun; at 150 ms the begin carries the latest move's (12, 12), not the
    // down's (10, 10).
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertEquals(List.of(), CoreLog.calls("onTouchBegan"));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    assertEquals(List.of("onTouchBegan _nativePtr=11 x=12 y=12"), CoreLog.calls("onTouchBegan"));
    touch(MotionEvent.ACTION_UP, 12, 12);

    CoreLog.clear();
    // An up within 150 ms releases the held begin at once, followed straight away by the end.
    touch(MotionEvent.ACTION_DOWN, 20, 20);
    touch(MotionEvent.ACTION_UP, 20, 20);
    assertEquals(List.of("onTouchBegan _nativePtr=11 x=20 y=20", "onTouchEnded _nativePtr=11 x=20 y=20"),
        CoreLog.lines().stream().filter(line -> line.startsWith("onTouch")).toList());
    touch(MotionEvent.ACTION_DOWN, 20, 20);
    touch(MotionEvent.ACTION_CANCEL, 20, 20);
    // A cancel within 150 ms drops the held down: neither a begin nor a cancel is logged, so the
    // count stays at the two lines above.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    assertEquals(2, CoreLog.lines().stream().filter(line -> line.startsWith("onTouch")).count());
  }

  @Test
  public void gestureDownAsksEachViewOnTheHitPathDeepestFirst() {
    ViewGroup outer = add(window, new ViewGroup(10), 10, 20);
    ViewGroup inner = new ViewGroup(11);
    // Inner sits at (5, 5) within outer at (10, 20); touch (30, 40) is (20, 20) in outer and (15,
    // 15) in inner.
    inner.mStub.setLayout(5, 5, 45, 25, 0);
    outer.mStub.addView(inner.mStub, 0);
    // View 12 at (200, 300) is off the hit path and gets no down.
    add(window, new ViewGroup(12), 200, 300);
    CoreLog.idle();
    CoreLog.clear();
    touch(MotionEvent.ACTION_DOWN, 30, 40);
    List<String> downs = CoreLog.calls("native_dispatchGestureDownEvent");
    assertEquals(3, downs.size());
    assertEquals(true, downs.get(0).startsWith("native_dispatchGestureDownEvent _nativePtr=11 id=0 x=15 y=15 "));
    assertEquals(true, downs.get(1).startsWith("native_dispatchGestureDownEvent _nativePtr=10 id=0 x=20 y=20 "));
    assertEquals(true, downs.get(2).startsWith("native_dispatchGestureDownEvent _nativePtr=" + window.mStub._nativePtr + " id=0 x=30 y=40 "));

    // Once a child disallows interception, the window stops dispatching gestures for this touch.
    window.requestDisallowInterceptTouchEvent(true);
    CoreLog.clear();
    long now = SystemClock.uptimeMillis();
    // A second pointer, with its index 1 shifted into the action, arriving after the disallow.
    MotionEvent second = MotionEvent.obtain(now, now, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
        2, new int[] {0, 1}, new MotionEvent.PointerCoords[] {coords(30, 40), coords(60, 60)}, 0, 1f, 1f, 0, 0, 0, 0);
    window.dispatchTouchEvent(second);
    assertEquals(0, CoreLog.calls("native_dispatchGestureDownEvent").size());
  }

  @Test
  public void disallowingInterceptionCancelsTheRecognizersOnTheEventClock() {
    touch(MotionEvent.ACTION_DOWN, 30, 40);
    // A recognizer on the touch, as the core attaches one at the down.
    Map<Integer, WindowProxy.Touch> touches = ReflectionHelpers.getField(window.mStub, "mTouchMap");
    WindowProxy.GestureRecognizer recognizer = new WindowProxy.GestureRecognizer();
    recognizer.mNativePtr = 7;
    recognizer.mNativeRawPtr = 8;
    touches.get(0).mGestureRecognizers.add(recognizer);
    CoreLog.clear();
    window.requestDisallowInterceptTouchEvent(true);
    // Robolectric's paused clock stands still between the call and this read, so the times match.
    assertEquals(List.of("native_dispatchGestureEvent _nativePtr=7 id=0 eventType=" + ViewGroup.GESTURE_ACTION_CANCEL
        + " x=0 y=0 ms=" + SystemClock.uptimeMillis() + " state=true"), CoreLog.calls("native_dispatchGestureEvent"));
  }

  private static MotionEvent.PointerCoords coords(float x, float y) {
    MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
    coords.x = x;
    coords.y = y;
    return coords;
  }
}
