/*
 * An Animation that moves and resizes a view from a start frame to an end frame.
 * applyTransformation expresses this as a matrix relative to the end frame: the offset shrinks
 * from start minus end to zero, and the scale grows from the start-to-end size ratio to 1.
 * computeFrame computes the same interpolation in absolute coordinates for the current animation
 * time.
 */
package com.evdavia.mwl;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.evdavia.mwl.animation.Animation;

public class FrameAnimation extends Animation {
  
  private final int mStartX;
  private final int mStartY;
  private final int mStartWidth;
  private final int mStartHeight;
  private final int mEndX;
  private final int mEndY;
  private final int mEndWidth;
  private final int mEndHeight;
  private final float mStartSx;
  private final float mStartSy;
  private final boolean mAnimatePosition;
  private final boolean mAnimateSize;
  
  FrameAnimation(ViewProxy<?> view, int startX, int startY, int startWidth, int startHeight, int endX, int endY, int endWidth, int endHeight) {
    mStartX = startX;
    mStartY = startY;
    mStartWidth = startWidth;
    mStartHeight = startHeight;
    mEndX = endX;
    mEndY = endY;
    mEndWidth = endWidth;
    mEndHeight = endHeight;
    mAnimatePosition = (mStartX != mEndX) || (mStartY != mEndY);
    mAnimateSize = ((startWidth != endWidth) || (startHeight != endHeight));
    // The starting scale is relative to the end size: a start width of 50 and an end width of 100
    // give 0.5, reaching 1 at the end.
    mStartSx = mAnimateSize ? (float)startWidth / endWidth : 1;
    mStartSy = mAnimateSize ? (float)startHeight / endHeight : 1;
  }

  @Override
  public int getType() {
    return TYPE_FRAME;
  }
  
  @Override
  public boolean willChangeBounds() {
    return mAnimatePosition | mAnimateSize;
  }
  
  @Override
  public boolean willChangeTransformationMatrix() {
    return mAnimatePosition | mAnimateSize;
  }
  
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    final Matrix matrix = t.getMatrix();
    if (mAnimatePosition) {
      // With startX 10 and endX 110 the shift is -100 at time 0, -50 at 0.5 and 0 at 1, truncated
      // to whole pixels.
      int transX = (int) ((mStartX - mEndX) * (1 - interpolatedTime));
      int transY = (int) ((mStartY - mEndY) * (1 - interpolatedTime));
      matrix.setTranslate(transX, transY);    
    }
    if (mAnimateSize) {
      final float sx = mStartSx + (1 - mStartSx) * interpolatedTime;
      final float sy = mStartSy + (1 - mStartSy) * interpolatedTime;
      // When the position also animates, preScale keeps the translation set above and scales
      // before translating; setScale alone would discard it.
      if (!mAnimatePosition) {
        matrix.setScale(sx, sy);
      } else {
        matrix.preScale(sx, sy);
      }
    }
  }
  
  /**
   * Computes the frame of the view at the current animation time.
   * @param currentTimeMillis not used; the current animation time is read instead.
   * @return the interpolated frame.
   */
  public final Rect computeFrame(long currentTimeMillis) {
    float normalizedTime;
    {
      long startTime = getStartTime();
      long duration = getDuration();
      // A start time of -1 means the animation has not started, so the frame is the start frame.
      if (startTime == -1) {
        normalizedTime = 0.0f;
  
      } else {
        long pastTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
        // Elapsed time over duration, then clamped to 0..1: starting at 1000 with duration 500,
        // the time 1250 gives 0.5.
        normalizedTime = pastTime < 0 ? 0 : (float) pastTime / duration;
      }
  
      if (normalizedTime < 0.0f) {
        normalizedTime = 0.0f;
      } else if (normalizedTime > 1.0f) {
        normalizedTime = 1.0f;
      }
    }
    float interpolatedTime = getInterpolator().getInterpolation(normalizedTime);

    Rect frame = SizeF.getRect();
    // From (0,0) sized 100x50 to (100,0) sized 200x100, at 0.5 this gives left 50, top 0, right 50
    // + 150 = 200 and bottom 75.
    frame.left = (int)(mStartX + (mEndX - mStartX) * interpolatedTime);
    frame.top = (int)(mStartY + (mEndY - mStartY) * interpolatedTime);
    frame.right = frame.left + (int)(mStartWidth + (mEndWidth - mStartWidth) * interpolatedTime);
    frame.bottom = frame.top + (int)(mStartHeight + (mEndHeight - mStartHeight) * interpolatedTime);
    return frame;
  }
}
