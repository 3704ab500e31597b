/*
 * Identity curve: output equals input progress.
 */
package com.evdavia.mwl.animation;

import android.view.animation.Interpolator;

public class LinearInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		return input;
	}
}
