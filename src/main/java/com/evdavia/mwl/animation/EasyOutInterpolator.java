/*
 * Ease-out curve equal to input*(2-input), so 0.5 maps to 0.75.
 */
package com.evdavia.mwl.animation;

import android.view.animation.Interpolator;

public class EasyOutInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return -1f * input * (input - 2f);
	}
}
