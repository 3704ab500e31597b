package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.evdavia.mwl.animation.Animation;
import com.evdavia.mwl.animation.AnimationTransaction;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** Animations inside transactions. */
@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
  private ViewGroupProxy<?> view;

  @Before
  public void launch() {
    CoreLog.launch();
    ViewGroup group = new ViewGroup(10);
    group.mStub.setLayout(0, 0, 100, 50, 0);
    Activity.mKeyWindow.getStub().addView(group.mStub, 0);
    view = group.mStub;
    CoreLog.idle();
    CoreLog.clear();
  }

  /**
   * A transaction left running would be finished by its finalizer whenever the garbage collector
   * runs, in the log of a later test.
   */
  @After
  public void finishAnimations() {
    view.cancelAnimations();
    CoreLog.idle();
  }

  private static void run(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void frameAndFadeAnimateAndFinishOnce() {
    ViewAnimationTransaction transaction = new ViewAnimationTransaction(100);
    transaction.setDuration(200);
    view.setLayout(50, 60, 150, 110, 0);
    view.setVisible(false);
    assertFalse(view.isVisible());
    assertEquals(View.VISIBLE, view.mView.getVisibility());
    transaction.commit();
    assertEquals(List.of(), CoreLog.calls("native_onFinished"));
    run(300);
    assertEquals(List.of("native_onFinished ptr=100"), CoreLog.calls("native_onFinished"));
    assertEquals(View.INVISIBLE, view.mView.getVisibility());
    assertEquals(50, view.mView.getLeft());
    run(300);
    assertEquals(1, CoreLog.calls("native_onFinished").size());
  }

  @Test
  public void continuingFromTheCurrentStateStartsWhereTheViewIsHalfway() {
    ViewAnimationTransaction first = new ViewAnimationTransaction(105);
    first.setDuration(200);
    first.setCurve(Animation.CURVE_LINEAR);
    view.setLayout(200, 0, 300, 50, 0);
    view.setVisible(false);
    first.commit();
    long halfway = AnimationUtils.currentAnimationTimeMillis() - 100;
    view.getAnimation(Animation.TYPE_FRAME).setStartTime(halfway);
    view.getAnimation(Animation.TYPE_VISIBILITY).setStartTime(halfway);

    ViewAnimationTransaction second = new ViewAnimationTransaction(106);
    second.setContinueFromCurrentState(true);
    view.setLayout(0, 100, 100, 150, 0);
    view.setVisible(true);
    assertEquals(100, ((FrameAnimation) view.getAnimation(Animation.TYPE_FRAME)).computeFrame(0).left);
    assertEquals(0.5f, ((VisibilityAnimation) view.getAnimation(Animation.TYPE_VISIBILITY)).computeAlpha(0), 0.01f);
    second.commit();
  }

  @Test
  public void hidingOutsideATransactionEndsAPendingFadeIn() {
    view.setVisible(false);
    ViewAnimationTransaction transaction = new ViewAnimationTransaction(107);
    view.setVisible(true);
    transaction.commit();
    view.setVisible(false);
    assertEquals(View.INVISIBLE, view.mView.getVisibility());
  }

  @Test
  public void cancellingOneTypeLeavesTheOthers() {
    ViewAnimationTransaction transaction = new ViewAnimationTransaction(104);
    view.addAnimation(Animation.createScaleAnimation(1, 2));
    view.addAnimation(Animation.createRotateAnimation(0, 1));
    view.cancelAnimations(Animation.TYPE_SCALE);
    assertEquals(null, view.getAnimation(Animation.TYPE_SCALE));
    assertTrue(view.getAnimation(Animation.TYPE_ROTATE) instanceof RotateAnimation);
    view.cancelAnimations();
    transaction.commit();
    CoreLog.idle();
    assertEquals(List.of("native_onFinished ptr=104"), CoreLog.lines());
  }

  @Test
  public void emptyTransactionFinishesAtOnce() {
    new ViewAnimationTransaction(101).commit();
    assertEquals(List.of("native_onFinished ptr=101"), CoreLog.lines());
  }

  @Test
  public void nestedTransactionsFinishWithTheirAnimations() {
    ViewAnimationTransaction outer = new ViewAnimationTransaction(102);
    outer.setDuration(100);
    outer.setCurve(Animation.CURVE_LINEAR);
    ViewAnimationTransaction inner = new ViewAnimationTransaction(103);
    assertEquals(100, inner.mDurationMs);
    assertTrue(view.addAnimation(Animation.createScaleAnimation(1, 2)));
    assertTrue(view.addAnimation(Animation.createRotateAnimation(0, (float) Math.PI)));
    inner.commit();
    assertTrue(view.addAnimation(Animation.createTranslateAnimation(new float[] {0.5f, 1}, new float[] {10, 0}, new float[] {0, 0})));
    assertTrue(view.addAnimation(Animation.createScaleAnimation(new float[] {0.5f, 1}, new float[] {2, 1})));
    outer.commit();
    assertEquals(List.of(), CoreLog.lines());
    run(300);
    assertEquals(List.of("native_onFinished ptr=103", "native_onFinished ptr=102"), CoreLog.lines());
    assertFalse(view.hasAnimation());
    // Outside a transaction nothing is added.
    assertFalse(view.addAnimation(Animation.createTranslateAnimation(0, 0, 1, 1)));
  }
}
