/*
 * Scales a view uniformly about a pivot. The scale either runs linearly between two factors or
 * follows key frames given as matching time and value arrays. In key-frame mode the start and end
 * fields are fixed at 0 and 1, and each frame's scale comes from the KeyFramesInterpolator.
 * getCurrentScale always works from the start and end fields and the clock, never from the key
 * frames.
 */
package com.evdavia.mwl;

import android.graphics.Matrix;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.evdavia.mwl.animation.Animation;
import com.evdavia.mwl.animation.KeyFramesInterpolator;

public class ScaleAnimation extends Animation{
	private float mPivotX = 0.0f, mPivotY = 0.0f;
	public final float mStartScale;
	public final float mEndScale;
	private final KeyFramesInterpolator mKeyFramesInterpolator;
	
	public ScaleAnimation(float startScale, float endScale){
		mStartScale = startScale;
		mEndScale = endScale;
		// A null interpolator selects the linear path in applyTransformation.
		mKeyFramesInterpolator=null;		
	}
	
	public ScaleAnimation(float[] times, float[] values) {
		mStartScale = 0;
		mEndScale = 1; 		
		mKeyFramesInterpolator = new KeyFramesInterpolator(times, values);
	}

	@Override
	public final int getType() {
		return TYPE_SCALE;
	}
	@Override
	public boolean willChangeBounds() {
		return true;
	}
	@Override
	public boolean willChangeTransformationMatrix() {
		return true;
	}
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// pivot at the center of the view itself
		mPivotX = resolveSize(1, 0.5f, width, parentWidth);
		mPivotY = resolveSize(1, 0.5f, height, parentHeight);
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float scale;
		if(mKeyFramesInterpolator == null)
			scale = mStartScale + ((mEndScale - mStartScale) * interpolatedTime);
		else
			scale = mKeyFramesInterpolator.getInterpolation(interpolatedTime);

		final Matrix matrix = t.getMatrix();
		// The same factor is used on both axes, which keeps the aspect ratio, and setScale
		// overwrites the matrix.
		matrix.setScale(scale, scale,mPivotX, mPivotY);
	}
	
	public final float getCurrentScale(){
		float normalizedTime = 0.0f;
		float dt;
		final long startTime = getStartTime();
		// A start time of -1 counts as not started, so the elapsed time stays 0.
		if ( startTime != -1 ) {
			final long currentTime = AnimationUtils.currentAnimationTimeMillis();
			normalizedTime = currentTime - startTime;
			if(normalizedTime<0.0f)
				normalizedTime = 0.0f;
		}
		dt = normalizedTime/getDuration();
		// The fraction is clamped to [0,1], so a finished animation reports its end scale.
		dt = Math.min(Math.max(dt,0.0f),1.0f);
		dt = getInterpolator().getInterpolation(dt);
		
		return mStartScale + ((mEndScale - mStartScale) * dt);
	}
	
}
