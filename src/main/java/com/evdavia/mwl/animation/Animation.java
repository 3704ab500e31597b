/*
 * Base for this library's view animations: it extends the Android animation class and registers
 * itself as its own listener, so both the framework's end callback and an explicit cancel route
 * into finish. finish runs the onFinished hook and the external listener once. Until a start time
 * is set, getTransformation adopts the start time shared through AnimationTransaction, so
 * animations created in one transaction begin together. Static factories build the concrete kinds,
 * and curve codes map to interpolators.
 */
package com.evdavia.mwl.animation;

import android.view.animation.Interpolator;
import android.view.animation.Transformation;

import com.evdavia.mwl.RotateAnimation;
import com.evdavia.mwl.ScaleAnimation;
import com.evdavia.mwl.TranslateAnimation;

public abstract class Animation extends android.view.animation.Animation implements
		android.view.animation.Animation.AnimationListener {

	/**
	 * Each type is a distinct bit, so several can be combined into one mask with |.
	 */
	public static final int TYPE_FRAME = 1 << 0;
	public static final int TYPE_VISIBILITY = 1 << 1;
	public static final int TYPE_SCALE = 1 << 2;
	public static final int TYPE_TRANSLATE = 1 << 3;
	public static final int TYPE_ROTATE = 1 << 4;

	/**
	 * Curve codes read by getInterpolator; any other value falls into the ease-in-out branch.
	 */
	public static final int CURVE_LINEAR = 0x01;
	public static final int CURVE_EASY_IN = 0x02;
	public static final int CURVE_EASY_OUT = 0x03;
	public static final int CURVE_EASY_IN_OUT = 0x04;

	public static Animation createScaleAnimation(float from, float to) {
		return new ScaleAnimation(from, to);
	}

	public static Animation createScaleAnimation(float times[], float scales[]) {
		return new ScaleAnimation(times, scales);
	}

	public static Animation createTranslateAnimation(float fromX, float fromY,
			float toX, float toY) {
		return new TranslateAnimation(fromX, fromY, toX, toY);
	}

	public static Animation createTranslateAnimation(float times[],
			float x[], float y[]) {
		return new TranslateAnimation(times, x, y);
	}

	public static Animation createRotateAnimation(float from, float to) {
		return new RotateAnimation(from, to);
	}

	public abstract int getType();

	private AnimationTransaction mTransaction = null;

	public final AnimationTransaction getAnimationTransaction() {
		return mTransaction;
	}

	public final void setAnimationTransaction(AnimationTransaction transaction) {
		mTransaction = transaction;
	}

	public final void setDuration(int durationMillis) {
		super.setDuration(durationMillis);
	}

	/**
	 * A new interpolator is built on every call, and the default label shares the ease-in-out
	 * case, so an unknown code such as 0 or 9 yields EasyInOutInterpolator.
	 */
	public static Interpolator getInterpolator(int curve) {
		Interpolator interpolator;
		switch (curve) {
		default:
		case CURVE_EASY_IN_OUT:
			interpolator = new EasyInOutInterpolator();
			break;
		case CURVE_EASY_IN:
			interpolator = new EasyInInterpolator();
			break;
		case CURVE_EASY_OUT:
			interpolator = new EasyOutInterpolator();
			break;
		case CURVE_LINEAR:
			interpolator = new android.view.animation.LinearInterpolator();
			break;
		}
		return interpolator;
	}

	public final void setCurve(int curve) {
		setInterpolator(getInterpolator(curve));
	}

	public static interface OnAnimationListener {

		public void onAnimationEnded(Animation animation);
	}

	/**
	 * Making this object its own listener is what lets onAnimationEnd reach finish; replacing the
	 * listener through setAnimationListener cuts that path.
	 */
	protected Animation() {
		setAnimationListener(this);
	}

	private boolean _finished = false;

	private OnAnimationListener mOnAnimationListener = null;

	public void setOnAnimationListener(OnAnimationListener onAnimationListener) {
		mOnAnimationListener = onAnimationListener;
	}

	@Override
	public boolean getTransformation(long currentTime, Transformation outTransformation) {
		final long startTime = getStartTime();
		// A negative start time means none was set yet; the first frame then adopts the
		// transaction-wide start time, which getAnimationStartTime fixes on its first call.
		if (startTime < 0) {
			final long transactionStartTime = AnimationTransaction.getAnimationStartTime();
			if (transactionStartTime < 0) {
				applyTransformation(0f, outTransformation);
				return true;
			} else {
				setStartTime(transactionStartTime);
			}
		}
		return super.getTransformation(currentTime, outTransformation);
	}

	protected void onFinished() {
	}

	/**
	 * The _finished flag makes this body run at most once, so a cancel followed by the framework's
	 * end callback still fires onFinished and the listener a single time.
	 */
	public final void finish() {
		if (!_finished) {
			_finished = true;
			onFinished();
			if (mOnAnimationListener != null) {
				mOnAnimationListener.onAnimationEnded(this);
			}
		}
	}

	@Override
	public final void cancel() {
		super.cancel();
		finish();
	}

	@Override
	public final void onAnimationStart(android.view.animation.Animation animation) {
	}

	@Override
	public final void onAnimationEnd(android.view.animation.Animation animation) {
		finish();
	}

	@Override
	public final void onAnimationRepeat(android.view.animation.Animation animation) {
	}

}
