/*
 * Fades a view between a starting alpha and full or zero alpha, and hides the view at the end of a
 * fade-out.
 */
package com.evdavia.mwl;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.evdavia.mwl.animation.Animation;

/**
 * Visual animation for fade in/out effects.
 */
public class VisibilityAnimation extends Animation {

	public final View _view;
	public final float _fromAlpha, _toAlpha;

	public final boolean mMakesVisible;
	public boolean _finished = false;

	VisibilityAnimation(View view, float fromAlpha, boolean visible) {
		_view = view;
		mMakesVisible = visible;
		_fromAlpha = fromAlpha;
		// The target is 1 for a fade-in and 0 for a fade-out.
		_toAlpha = visible ? 1f : 0f;
	}

	@Override
	public int getType() {
		return TYPE_VISIBILITY;
	}

	@Override
	public boolean willChangeTransformationMatrix() {
		return false;
	}

	@Override
	public boolean willChangeBounds() {
		return false;
	}

	@Override
	public boolean hasAlpha() {
		return true;
	}

	@Override
	protected void applyTransformation(float t, Transformation trans) {
		// Linear blend by the interpolated fraction. For example, from 0.4 to 0 at t 0.5 gives
		// 0.2.
		trans.setAlpha(_fromAlpha + ((_toAlpha - _fromAlpha) * t));
	}

	@Override
	public void onFinished() {
		// Only a fade-out changes visibility; after a fade-in the view's visibility is left as it
		// was.
		if (!mMakesVisible) {
			_view.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Recomputes the current alpha from the animation clock and the start time, outside a drawing
	 * pass; the time argument is not read.
	 */
	public final float computeAlpha(long time) {
		float normalizedTime = 0f;
		long startTime = getStartTime();
		// A start time of -1 means the animation has not started yet.
		if (startTime != -1L) {
			normalizedTime = AnimationUtils.currentAnimationTimeMillis() - startTime;
			normalizedTime = normalizedTime < 0 ? 0 : normalizedTime;
		}
		// The elapsed time is turned into a fraction clamped to 0..1. For example, 150 ms of a 300
		// ms duration gives 0.5. Before the start, the fraction is 0, which yields fromAlpha.
		normalizedTime = Math.min(Math.max(normalizedTime/getDuration(), 0f), 1f);
		float t = getInterpolator().getInterpolation(normalizedTime);
		return _fromAlpha + ((_toAlpha - _fromAlpha) * t);
	}

}
