package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** Job 7: the scroll view and the gallery image view container. */
@RunWith(RobolectricTestRunner.class)
public class ScrollViewTest {
  private ScrollView view;
  private ScrollViewProxy proxy;
  private long downTime;

  @Before
  public void launch() {
    CoreLog.launch();
    view = new ScrollView(40);
    proxy = (ScrollViewProxy) view.getStub();
    proxy.setLayout(0, 0, 200, 300, 0);
    Activity.mKeyWindow.getStub().addView(proxy, 0);
    proxy.setContentSize(200, 1000);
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
      downTime = SystemClock.uptimeMillis();
    }
    MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
    Activity.mKeyWindow.dispatchTouchEvent(event);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
  }

  @Test
  public void contentOffsetIsClampedAndReported() {
    proxy.setContentOffset(0, 100, false);
    assertEquals(List.of("onContentOffsetChanged nativePtr=40 x=0 y=100"), CoreLog.lines());
    proxy.setContentOffset(0, 5000, false);
    assertEquals(700, proxy.getScrollY());
    proxy.setContentOffset(0, -50, false);
    assertEquals(0, proxy.getScrollY());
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
    assertEquals(100, proxy.getScrollY());
    assertEquals(2, CoreLog.calls("onDraggingEnded").size());
    assertTrue(lines.contains("onContentOffsetChanged nativePtr=40 x=0 y=100"));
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
    touch(MotionEvent.ACTION_MOVE, 100, 200);
    assertEquals(0, proxy.getScrollY());
    proxy.enableVerticalBouncing(true);
    touch(MotionEvent.ACTION_MOVE, 100, 250);
    assertTrue(proxy.getScrollY() < 0);
    touch(MotionEvent.ACTION_UP, 100, 250);
    frames(40);
    assertEquals(0, proxy.getScrollY());
  }

  @Test
  public void pagingSnapsToWholePages() {
    proxy.setContentSize(600, 300);
    proxy.enablePaging(true);
    touch(MotionEvent.ACTION_DOWN, 180, 100);
    for (int x = 160; x >= 40; x -= 20) {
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
    assertEquals(false, gallery.mGalleryImageView.canScrollHorizontallyFroyo(-1));
    gallery.mGalleryImageView.performClick();
    assertEquals(List.of("native_onClick nativePtr=41"), CoreLog.calls("native_onClick"));
  }
}
