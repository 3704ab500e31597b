/*
 * Ease-in-out curve: quadratic up to the midpoint and mirrored after it, so 0.25 maps to 0.125 and
 * 0.75 to 0.875.
 */
package com.evdavia.mwl.animation;

import android.view.animation.Interpolator;

public class EasyInOutInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float p;
		input *= 2f;
		if (input < 1f) {
			p = 0.5f * input * input;
		} else {
			--input;
			p = -0.5f * (input * (input - 2f) - 1f);
		}
		return p;
	}
}
