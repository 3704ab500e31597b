/*
 * Piecewise-linear interpolator over key frames that keeps its current segment and only moves
 * forward, recomputing the slope when input reaches the segment's end.
 */
package com.evdavia.mwl.animation;

import android.view.animation.Interpolator;

public class KeyFramesInterpolator implements Interpolator {

	private final float mTimes[];

	private final float mValues[];

	private final int mCount;

	private int mCurrentIndex = 0;

	private float mStartTime;
	private float mEndTime;

	private float mStartValue;
	private float mEndValue;

	private float mSlope;

	public KeyFramesInterpolator(float times[], float values[]) {
		mTimes = times;
		mValues = values;
		mCount = mTimes.length;
		mCurrentIndex = 0;
		mStartTime = 0f;
		mStartValue = 0f;
		// Before the first key the curve starts from value 0 at time 0. With times {0, 0.5, 1} and
		// values {0, 1, 0.2}, input 0.25 gives 0.5, and 0.6 gives 1 - 1.6*0.1 = 0.84.
		iterateNext(0f);
	}

	@Override
	public float getInterpolation(float input) {
		if (input >= mEndTime) {
			iterateNext(input);
		}
		return mSlope * (input - mStartTime) + mStartValue;
	}

	private final void iterateNext(float input) {
		while (mCurrentIndex < mCount && input >= mTimes[mCurrentIndex]) {
			mStartTime = mTimes[mCurrentIndex];
			mStartValue = mValues[mCurrentIndex];
			mCurrentIndex++;
		}
		if (mCurrentIndex < mCount) {
			mEndTime = mTimes[mCurrentIndex];
			mEndValue = mValues[mCurrentIndex];
			mSlope = (mEndValue - mStartValue) / (mEndTime - mStartTime);
		} else {
			mEndTime = 1f;
			mEndValue = 1f;
			mSlope = 0f;
		}
	}
}
