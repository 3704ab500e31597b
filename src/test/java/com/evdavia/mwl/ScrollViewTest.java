package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** The scroll view and the gallery image view container. */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {
  private ScrollView view;
  private ScrollViewProxy proxy;
  private long downTime;

  @Before
  public void launch() {
    CoreLog.launch();
    // The 40 passed here comes back in the core log as nativePtr=40.
    view = new ScrollView(40);
    proxy = (ScrollViewProxy) view.getStub();
    proxy.setLayout(0, 0, 200, 300, 0);
    // The view must sit in the key window, because the touch helpers dispatch their events through
    // that window.
    Activity.mKeyWindow.getStub().addView(proxy, 0);
    proxy.setContentSize(200, 1000);
    // Idling and then clearing leaves an empty core log, so the setup's own calls never show up in
    // a test's assertions.
    CoreLog.idle();
    CoreLog.clear();
  }

  /** Runs the frames of an animated scroll by drawing the view as time passes. */
  private void frames(int count) {
    Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
    for (int i = 0; i < count; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      Activity.mKeyWindow.draw(new Canvas(bitmap));
    }
    CoreLog.idle();
  }

  private void touch(int action, float x, float y) {
    if (action == MotionEvent.ACTION_DOWN) {
      // Every later event reuses this down time, which keeps the moves and the up in the same
      // gesture.
      downTime = SystemClock.uptimeMillis();
    }
    MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    Activity.mKeyWindow.dispatchTouchEvent(event);
    // The 10 ms between events gives the view time between samples when it measures drag speed.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
  }

  /** A move or pointer change of fingers at x 100, with ids from firstId on and the given ys. */
  private void fingers(int action, int firstId, float... ys) {
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ys.length];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ys.length];
    for (int i = 0; i < ys.length; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = firstId + i;
      properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = 100;
      coords[i].y = ys[i];
    }
    // This form of obtain carries several pointers, so the pointer index packed into the action
    // picks which finger goes down or up.
    Activity.mKeyWindow.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, ys.length,
        properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
  }

  @Test
  public void contentOffsetIsClampedAndReported() {
    proxy.setContentOffset(0, 100, false);
    assertEquals(List.of("onContentOffsetChanged nativePtr=40 x=0 y=100"), CoreLog.lines());
    // With content 1000 high in a 300 high view, the largest offset is 1000 - 300 = 700.
    proxy.setContentOffset(0, 5000, false);
    assertEquals(700, proxy.getScrollY());
    proxy.setContentOffset(0, -50, false);
    assertEquals(0, proxy.getScrollY());
    // The bottom inset of 30 moves the limit to 700 + 30 = 730.
    proxy.setContentInset(0, 20, 0, 30);
    proxy.setContentOffset(0, 5000, false);
    assertEquals(730, proxy.getScrollY());

    CoreLog.clear();
    proxy.setContentOffset(0, 200, true);
    frames(40);
    assertEquals(200, proxy.getScrollY());
    assertEquals(List.of("onDecelerateEnded nativePtr=40"), CoreLog.calls("onDecelerateEnded"));
  }

  @Test
  public void dragScrollsAndReportsItsStartAndEnd() {
    touch(MotionEvent.ACTION_DOWN, 100, 250);
    touch(MotionEvent.ACTION_MOVE, 100, 200);
    touch(MotionEvent.ACTION_MOVE, 100, 150);
    touch(MotionEvent.ACTION_UP, 100, 150);
    List<String> lines = CoreLog.lines();
    assertTrue(lines.toString(), lines.contains("onDraggingBegan nativePtr=40"));
    // The scroll view holds its touch down, so the drag cancels it before it reaches the core.
    assertEquals(List.of(), CoreLog.calls("onTouchBegan"));
    // The finger went from y 250 to y 150, so the content moved by exactly those 100 px.
    assertEquals(100, proxy.getScrollY());
    assertEquals(2, CoreLog.calls("onDraggingEnded").size());
    assertTrue(lines.contains("onContentOffsetChanged nativePtr=40 x=0 y=100"));
  }

  @Test
  public void liftingTheDraggingFingerHandsTheDragOnWithoutAJump() {
    touch(MotionEvent.ACTION_DOWN, 100, 250);
    touch(MotionEvent.ACTION_MOVE, 100, 200);
    touch(MotionEvent.ACTION_MOVE, 100, 150);
    // The second finger, at index 1, goes down at y 50 while the first one is still at y 150.
    fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 150, 50);
    fingers(MotionEvent.ACTION_MOVE, 0, 140, 40);
    // Both fingers move up by 10, so the offset goes from 100 to 110.
    assertEquals(110, proxy.getScrollY());
    // With no index bits, the pointer at index 0 lifts, and that is the finger that was dragging.
    fingers(MotionEvent.ACTION_POINTER_UP, 0, 140, 40);
    fingers(MotionEvent.ACTION_MOVE, 1, 30);
    // Finger 1 moves from y 40 to y 30, so the offset grows by only 10, from 110 to 120.
    assertEquals(120, proxy.getScrollY());
  }

  @Test
  public void aDragGivenUpToAChildDoesNotHoldTheNextGesture() {
    // Content 600 wide makes horizontal scrolling possible, so the image and the scroll view
    // compete for the sideways drag.
    proxy.setContentSize(600, 1000);
    GalleryImageViewContainer gallery = new GalleryImageViewContainer(41);
    gallery.mStub.setLayout(0, 0, 200, 300, 0);
    proxy.addView(gallery.mStub, 0);
    ((GalleryImageViewContainer.Proxy) gallery.mStub).setImage(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
    CoreLog.idle();
    Matrix shifted = new Matrix();
    // The 400 wide image is shifted by 50 inside a 200 wide view, so it can still move either way.
    shifted.setTranslate(-50, 0);
    gallery.mGalleryImageView.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
    gallery.mGalleryImageView.setImageMatrix(shifted);
    // The image can still move, so it keeps the horizontal drag and disallows interception.
    touch(MotionEvent.ACTION_DOWN, 100, 150);
    touch(MotionEvent.ACTION_MOVE, 150, 150);
    gallery.mGalleryImageView.getParent().requestDisallowInterceptTouchEvent(true);
    touch(MotionEvent.ACTION_UP, 150, 150);
    assertEquals(0, proxy.getScrollX());

    // The disallow flag from the gesture before must not outlast its up, or this 100 px vertical
    // drag would not scroll.
    touch(MotionEvent.ACTION_DOWN, 100, 250);
    touch(MotionEvent.ACTION_MOVE, 100, 200);
    touch(MotionEvent.ACTION_MOVE, 100, 150);
    assertEquals(100, proxy.getScrollY());
  }

  @Test
  public void aFlingComesToRestWithNoVelocityLeft() {
    Overscroller scroller = new Overscroller(Application.sharedInstance);
    int duration = scroller.computeFlingDuration(1000);
    scroller.startScroll(Overscroller.MODE_FLING, 0, scroller.computeFlingDelta(1000), duration, 0, 10000, false);
    // This moves the test clock on by the whole fling duration.
    SystemClock.sleep(duration);
    assertEquals(0, scroller.getCurrVelocity(), 10);
  }

  @Test
  public void disabledScrollingAndBouncingKeepTheOffsetInPlace() {
    proxy.enableScrolling(false);
    touch(MotionEvent.ACTION_DOWN, 100, 250);
    touch(MotionEvent.ACTION_MOVE, 100, 150);
    touch(MotionEvent.ACTION_UP, 100, 150);
    assertEquals(0, proxy.getScrollY());
    assertEquals(List.of(), CoreLog.calls("onDraggingBegan"));

    proxy.enableScrolling(true);
    proxy.enableVerticalBouncing(false);
    touch(MotionEvent.ACTION_DOWN, 100, 100);
    // While bouncing is off, pulling down at the top leaves the offset at 0.
    touch(MotionEvent.ACTION_MOVE, 100, 200);
    assertEquals(0, proxy.getScrollY());
    proxy.enableVerticalBouncing(true);
    // Turning bouncing on in the middle of the drag lets the same pull go past the top.
    touch(MotionEvent.ACTION_MOVE, 100, 250);
    assertTrue(proxy.getScrollY() < 0);
    touch(MotionEvent.ACTION_UP, 100, 250);
    // After the finger lifts, the bounce settles back to 0.
    frames(40);
    assertEquals(0, proxy.getScrollY());
  }

  @Test
  public void pagingSnapsToWholePages() {
    // The content is three pages of 200, and a page is as wide as the view.
    proxy.setContentSize(600, 300);
    proxy.enablePaging(true);
    touch(MotionEvent.ACTION_DOWN, 180, 100);
    for (int x = 160; x >= 40; x -= 20) {
      // Moving 20 px every 200 ms keeps the finger slow, and the 140 px drag ends on the page at
      // 200.
      SystemClock.sleep(200);
      touch(MotionEvent.ACTION_MOVE, x, 100);
    }
    SystemClock.sleep(200);
    touch(MotionEvent.ACTION_UP, 40, 100);
    frames(40);
    assertEquals(200, proxy.getScrollX());
  }

  @Test
  public void galleryPageShowsItsImageAndReportsClicks() {
    GalleryImageViewContainer gallery = new GalleryImageViewContainer(41);
    gallery.mStub.setLayout(0, 0, 200, 300, 0);
    proxy.addView(gallery.mStub, 0);
    Bitmap image = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
    ((GalleryImageViewContainer.Proxy) gallery.mStub).setImage(image);
    CoreLog.idle();
    assertEquals(image, ((android.graphics.drawable.BitmapDrawable) gallery.mGalleryImageView.getDrawable()).getBitmap());
    // The 20 by 20 image fits inside the view, so there is nothing for it to scroll horizontally.
    assertEquals(false, gallery.mGalleryImageView.canScrollHorizontallyFroyo(-1));
    gallery.mGalleryImageView.performClick();
    assertEquals(List.of("native_onClick nativePtr=41"), CoreLog.calls("native_onClick"));
  }
}
