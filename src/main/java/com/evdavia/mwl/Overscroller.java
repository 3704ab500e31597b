package com.evdavia.mwl;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

//
// Overscroller Class
//
// This class encapsulates scrolling. You can use scrollers (OverScroller) to collect
// the data you need to produce a scrolling animation—for example,
// in response to a touch event.  You use a Scroller in the form of a start point,
// a distance to travel, and a duration to distribute the movement over time.
//
// Unlike Android's scroller or overscroller, this class always operates
// on one dimension only, and it lacks methods such as fling and spring back.

public class Overscroller {

  public static final int MODE_SCROLL = 0; //mode to set as parameter to startScroll to always scroll to the end position
  public static final int MODE_FLING  = 1; //mode to set as parameter to startScroll that decelerates the scrolling to rest

  public static final int DEFAULT_DURATION = 250; // duration to set to startScroll when no duration is explicitly set

  private int mMode; // scroll mode (MODE_SCROLL or MODE_FLING)

  private long mStartTime; //time at which scrolling started
  private int mCurr; //current position in the scrolling
  private int mStart; //start position of the scrolling
  private int mFinal; //final position of the scrolling
  private int mDelta; //distance to be travelled during the scrolling
  private int mDuration; //duration of the scroll
  private int mMaxScroll; //maximum position to scroll down (normal, without bounce)
  private int mMinScroll; //minimum position to scroll up (normal, without bounce)
  private boolean mFinished; //scrolling finished?
  private final int mMaxOverscroll; //maximum amount to travel during bounce
  private int mOverscroll;
  private final float mDecelerationConst; //deceleration in pixels/s^2
  private float mCoeff; //gain to apply to velocity and acceleration (1 or -1) according to direction of fling
  private float mVelocity; //initial scroll velocity
  private float mDurationReciprocal;
  private float mViscousFluidScale;
  private float mViscousFluidNormalize;

  private final Interpolator mInterpolator; //interpolator used to produce scroll animation

//-------------------------------------------------------------------------------------------------------------
// Overscroller (Context, Interpolator)
// constructor for Overscroller class
  public Overscroller(Context context, Interpolator interpolator) {
    mInterpolator = interpolator == null ? new DecelerateInterpolator() : interpolator;
    mCoeff = 1.0f;
    mFinished = true;
    // Calculate maximum amount of over scroll
    final float density = context.getResources().getDisplayMetrics().density;
    float ppi = density * 160.0f;
    // For example density 2.0 gives a 200 pixel bounce limit.
    mMaxOverscroll = (int)(100 * density); //bounce distance are 100 pixels scaled by density

    // Convert 9.8 m/s^2 to pixels/s^2.
    // An object is considered to fall 16.1 feet(4.9 meters) in
    // the first second. 386.0878 inches/second^2
    mDecelerationConst = (386.0878f * ppi) * ViewConfiguration.getScrollFriction();
  }
//-------------------------------------------------------------------------------------------------------------
// Overscroller (Context)
// constructor for Overscroller class
  public Overscroller(Context context) {
    this(context, null);
  }

  /**
   * Returns whether the scroller has finished scrolling.
   *
   * @return True if the scroller has finished scrolling, false otherwise.
   */
  public final boolean isFinished() {
    return mFinished;
  }

  /**
   * Force the finished field to a particular value.
   *
   * @param finished The new finished value.
   */
  public final void forceFinished(boolean finished) {
    mFinished = finished;
  }

  /**
   * Returns how long the scroll event will take, in milliseconds.
   *
   * @return The duration of the scroll in milliseconds.
   */
  public final int getDuration() {
    return mDuration;
  }

  /**
   * Returns the current X or Y offset in the scroll.
   *
   * @return The new X or Y offset.
   */
  public final int getCurr() {
    return mCurr;
  }
  /**
   * Returns the current velocity.
   *
   * @return The original velocity less the deceleration. Result may be
   * negative.
   */
  public float getCurrVelocity() {
    // v - a * t, with the time converted from milliseconds to seconds.
    return mVelocity - mDecelerationConst * timePassed() / 1000.0f;
  }

  /**
   * Gets the X or Y start point of the scroll.
   *
   * @return The start X or Y offset.
   */
  public final int getStart() {
    return mStart;
  }

  /**
   * Gets the X or Y end point of the scroll.
   *
   * @return The final X or Y offset.
   */
  public final int getFinal() {
    return mFinal;
  }

//-------------------------------------------------------------------------------------------------------------
//
//Call this when you want to know the new location. If it returns true,
//the animation is not yet finished.  mCurr will be altered to provide the
//new location.
  public boolean computeScrollOffset() {
    int timePassed;
    float distanceCoef;

    if (mFinished)
      return false;

    // Recomputed from the animation clock on each call, so the result does not depend on call
    // frequency.
    timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);

    if (timePassed < mDuration) {
      // scroll is not over, we are still either going towards the finish scroll
      // value or bouncing up
      switch (mMode) {
        case MODE_SCROLL:
          distanceCoef = (timePassed) * mDurationReciprocal;
          // mInterpolator is never null after construction, so viscousFluid is not reached here.
          if (mInterpolator == null)
            distanceCoef = viscousFluid(distanceCoef);
          else
            distanceCoef = mInterpolator.getInterpolation(distanceCoef);

          mCurr = mStart + Math.round(distanceCoef * mDelta);
          break;
        case MODE_FLING:
        float timePassedSeconds = timePassed / 1000.0f;
        // distance = v0 * t - a * t^2 / 2
        float distance = mVelocity * timePassedSeconds - (mDecelerationConst * timePassedSeconds * timePassedSeconds / 2.0f);

          // mCoeff carries the sign; distance is computed from the absolute delta.
          mCurr = mStart + Math.round(mCoeff * distance);
          // Pin to the scroll limits extended by the overscroll
          if (mCurr <= mMinScroll - mOverscroll) {
            mCurr = mMinScroll - mOverscroll;
            mFinished = true;
          } else if (mCurr >= mMaxScroll + mOverscroll) {
            mCurr = mMaxScroll + mOverscroll;
            mFinished = true;
          }
          break;
      }

    } else {
      mCurr = mFinal;
      mFinished = true;
    }

    // if the scroll is over or we are still scrolling but we are outside the limits (due to bounce)
    // setup a scroll that will bring mCurr to the scroll limit
    if (mFinished) {
      if ((mCurr < mMinScroll)) {
        startScroll(mCurr, mMinScroll-mCurr);
      }
      else if(mCurr > mMaxScroll) {
        startScroll(mCurr, mMaxScroll-mCurr);
      }
    }

    return true;
  }

  /**
   * Start scrolling by providing a start point and the distance to travel.
   * The scroll will use the default value of 250 milliseconds for the
   * duration.
   *
   * @param start The start X or Y offset
   * @param delta The distance to travel along X or Y
   */
  public void startScroll(int start, int delta) {
    startScroll(start, delta, DEFAULT_DURATION);
  }

  /**
   * Start scrolling by providing a start point, the distance to travel
   * and the duration of the scroll.
   *
   * @param start The start X or Y offset
   * @param delta The distance to travel along X or Y
   * @param duration Duration of the scroll in milliseconds
   */
  public void startScroll(int start, int delta, int duration) {
    // Limits span the delta both ways, so a plain scroll never triggers a return bounce.
    startScroll(MODE_SCROLL, start, delta, duration, start - Math.abs(delta), start + Math.abs(delta), false);
  }

  /**
   * Compute a scroll distance for a given velocity
   * @param velocity a velocity
   * @return the scroll delta that corresponds.
   */
  public final int computeFlingDelta(float velocity) {
    // Stopping distance v^2 / 2a, signed like velocity; v 1000 with a 926.6 deceleration gives
    // 539.
    int velocity_delta = (int) (velocity * velocity / (2.0f * mDecelerationConst));
    if (velocity < 0) {
      velocity_delta = -velocity_delta;
    }
    return velocity_delta;
  }

  /**
   * Compute a scroll duration for a given velocity
   * @param velocity a velocity
   * @return the scroll duration in milliseconds that corresponds.
   */
  public final int computeFlingDuration(float velocity) {
    // Time to stop, v / a in milliseconds; v 1000 with a 926.6 deceleration gives 1079.
    return Math.abs((int) (1000.0f * velocity / mDecelerationConst));
  }

  /**
   * Start scrolling in the given mode.
   *
   * @param mode MODE_SCROLL or MODE_FLING
   * @param start Initial X or Y
   * @param delta The distance to travel along X or Y
   * @param duration Duration of the scroll in milliseconds
   * @param min Minimum X or Y value without bounce.
   * @param max Maximum X or Y value without bounce.
   * @param overscroll Whether to bounce when the scroll ends outside min and max.
   */
  public void startScroll(int mode,
                          int start, int delta, int duration,
                          int min, int max,
                          boolean overscroll) {

    if (mode == MODE_FLING) {
      float durationSeconds = duration / 1000.0f;

      // Velocity chosen so v*t - a*t^2/2 covers |delta| in duration; zero duration divides by
      // zero.
      mVelocity = (Math.abs(delta) + mDecelerationConst*durationSeconds*durationSeconds/2.0f)/durationSeconds;
      mDuration = duration;
      mStart = start;
      mDelta = delta;
      mCoeff = delta >= 0.f?1.f:-1.f;
      mFinal = start + delta;
    }
    else {
      //linear scroll
      mDuration = duration;
      mStart = start;
      mFinal = start + delta;
      mDelta = delta;
      // Zero duration gives an infinite reciprocal, but computeScrollOffset then jumps straight to
      // mFinal.
      mDurationReciprocal = 1.0f / mDuration;
      mViscousFluidScale = 8.0f;
      mViscousFluidNormalize = 1.0f;
      // Normalize is reset to 1 first so viscousFluid(1) is measured unscaled, making the curve
      // end at exactly 1.
      mViscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    mOverscroll = 0;
    //set the overscroll only if requested
    if(overscroll) {
      //set the overscroll if we are going to scroll outside the end points
      if(mFinal < min) {
        // Bounce is 1/25 of the overshoot, capped at mMaxOverscroll; 500 pixels past min gives 20.
        mOverscroll = Math.min((min-mFinal)/25, mMaxOverscroll);
      } else if(mFinal > max) {
        mOverscroll = Math.min((mFinal-max)/25, mMaxOverscroll);
      }
    }

    mMode = mode;
    mStartTime = AnimationUtils.currentAnimationTimeMillis();
    mMinScroll = min;
    mMaxScroll = max;
    mFinished = false;
  }

  private float viscousFluid(float x)
  {
    x *= mViscousFluidScale;
    if (x < 1.0f) {
      // Below 1 the curve accelerates; above it decays exponentially from 1/e toward 1.
      x -= (1.0f - (float)Math.exp(-x));
    } else {
      float start = 0.36787944117f;   // 1/e == exp(-1)
      x = 1.0f - (float)Math.exp(1.0f - x);
      x = start + x * (1.0f - start);
    }
    x *= mViscousFluidNormalize;
    return x;
  }

  /**
   * Stops the animation. Contrary to {@link #forceFinished(boolean)},
   * aborting the animating cause the scroller to move to the final coordinates
   * immediately.
   */
  public void abortAnimation() {
    mCurr = mFinal;
    mFinished = true;
  }

  /**
   * Extend the scroll animation. This allows a running animation to scroll
   * further and longer, when used with {@link #setFinal(int)}.
   *
   * @param extend Additional time to scroll in milliseconds.
   * @see #setFinal(int)
   */
  public void extendDuration(int extend) {
    int passed = timePassed();
    // Duration is counted from the original start, so extend is added to the time already elapsed.
    mDuration = passed + extend;
    mDurationReciprocal = 1.0f / mDuration;
    mFinished = false;
  }

  /**
   * Returns the time elapsed since the beginning of the scrolling.
   *
   * @return The elapsed time in milliseconds.
   */
  public int timePassed() {
    return (int) (AnimationUtils.currentAnimationTimeMillis() - mStartTime);
  }

  /**
   * Sets the final position (X or Y) of the scroller. Call this when you want
   * to extend (using {@link #extendDuration(int)} ) a running scroller.
   *
   * @param newFinalX The new X offset as an absolute distance from the origin.
   * @see #extendDuration(int)
   */
  public void setFinal(int newFinalX) {
    mFinal = newFinalX;
    // Keeps mStart, so the remaining path is recomputed against the new end.
    mDelta = mFinal - mStart;
    mFinished = false;
  }


}
