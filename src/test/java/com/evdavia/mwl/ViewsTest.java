package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** Views and layout as the core makes them. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
  private WindowProxy window;

  @Before
  public void launch() {
    CoreLog.launch();
    window = (WindowProxy) Activity.mKeyWindow.getStub();
    CoreLog.clear();
  }

  /**
   * Adds without idling; callers idle once after adding all views.
   */
  private ViewGroupProxy<?> add(ViewGroupProxy<?> parent, long ptr, int l, int t, int r, int b, int flags) {
    ViewGroup view = new ViewGroup(ptr);
    view.mStub.setLayout(l, t, r, b, flags);
    parent.addView(view.mStub, parent.mView.getChildCount());
    return view.mStub;
  }

  @Test
  public void childViewsAreLaidOutByTheirFlagsAndReportTheirSizes() {
    ViewGroupProxy<?> fixed = add(window, 10, 10, 20, 110, 70, 0);
    // The window is 320×470 here; negative right and bottom are insets, 320 - 10 = 310 and 470 -
    // 10 = 460, giving the 300×450 reported below.
    ViewGroupProxy<?> flexible = add(window, 11, 10, 10, -10, -10, 0x300);
    // With 0x22 every value counts from the right and bottom edges: 320 - 110 = 210 and 470 - 60 =
    // 410.
    ViewGroupProxy<?> anchored = add(window, 12, -110, -60, -10, -10, 0x22);
    // With 0x33 the 100×50 frame is centred: (320 - 100) / 2 = 110 and (470 - 50) / 2 = 210.
    ViewGroupProxy<?> centred = add(window, 13, 0, 0, 100, 50, 0x33);
    CoreLog.idle();
    assertEquals(List.of(10, 20, 110, 70), frame(fixed));
    assertEquals(List.of(10, 10, 310, 460), frame(flexible));
    assertEquals(List.of(210, 410, 310, 460), frame(anchored));
    assertEquals(List.of(110, 210, 210, 260), frame(centred));
    assertTrue(CoreLog.lines().contains("native_layoutSubviews _nativePtr=11 width=300 height=450"));
    assertTrue(CoreLog.lines().contains("native_onAttachedToWindow _nativePtr=10"));
  }

  @Test
  public void plainAndroidChildIsMeasuredToTheNewFrame() {
    ViewGroupProxy<?> group = add(window, 10, 0, 0, 100, 50, 0);
    View plain = new View(Activity.mMainActivity);
    group.mView.addView(plain);
    group.setLayout(0, 0, 120, 60, 0);
    // A child without a proxy is measured exactly to the group's new 120×60.
    assertEquals(List.of(120, 60), List.of(plain.getMeasuredWidth(), plain.getMeasuredHeight()));
  }

  @Test
  public void imageViewsTakeTheirBitmapsSize() {
    Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    ImageView image = new ImageView(bitmap, 20);
    ImageView empty = new ImageView(null, 21);
    window.addView(image.mStub, 0);
    window.addView(empty.mStub, 1);
    CoreLog.idle();
    // An image view takes its bitmap's 40×30.
    assertEquals(List.of(0, 0, 40, 30), frame(image.mStub));
    // With no bitmap, the view fills the whole 320×470 window.
    assertEquals(List.of(0, 0, 320, 470), frame(empty.mStub));
  }

  @Test
  public void visibilityInteractionOrderAndDetachFollowTheProxies() {
    ViewGroupProxy<?> parent = add(window, 10, 0, 0, 0, 0, 0x300);
    ViewGroupProxy<?> child = add(parent, 11, 0, 0, 50, 50, 0);
    ViewGroupProxy<?> sibling = add(parent, 12, 0, 0, 50, 50, 0);
    CoreLog.idle();

    child.setVisible(false);
    assertFalse(child.isVisible());
    // Hidden views stay INVISIBLE, not GONE.
    assertEquals(View.INVISIBLE, child.mView.getVisibility());
    child.setVisible(true);
    assertTrue(child.isVisible());

    // A disabled parent disables its children; enabling it again restores only those still enabled.
    sibling.enableUserInteraction(false);
    parent.enableUserInteraction(false);
    assertFalse(child.mView.isEnabled());
    parent.enableUserInteraction(true);
    assertTrue(child.mView.isEnabled());
    assertFalse(sibling.mView.isEnabled());

    child.bringToFront();
    // Of the two children, the front one is at index 1.
    assertEquals(child.mView, parent.mView.getChildAt(1));
    parent.readdView(sibling, 1);
    assertEquals(sibling.mView, parent.mView.getChildAt(1));

    parent.setBackgroundColor(0xFF00FF00);
    parent.setClipChildren(true);
    assertTrue(parent.mClipsChildrenToBounds);

    CoreLog.clear();
    window.removeView(parent);
    // Children detach in index order and the parent detaches last.
    assertEquals(List.of("native_onDetachedFromWindow _nativePtr=11", "native_onDetachedFromWindow _nativePtr=12",
        "native_onDetachedFromWindow _nativePtr=10"), CoreLog.lines());
  }

  private static List<Integer> frame(ViewProxy<?> proxy) {
    View v = proxy.mView;
    return List.of(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
  }
}
