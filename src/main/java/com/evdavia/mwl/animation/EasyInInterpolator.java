/*
 * Ease-in curve that squares progress, so 0.5 maps to 0.25.
 */
package com.evdavia.mwl.animation;

import android.view.animation.Interpolator;

public class EasyInInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return input * input;
	}
}
