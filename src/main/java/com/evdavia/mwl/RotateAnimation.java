/*
 * Rotates a view from one angle to another, with both angles given in radians, by building a
 * rotation matrix about a pivot on each frame. initialize sets the pivot, so it has to run before
 * frames are applied. getCurrentAngle reads the angle from the animation clock outside the drawing
 * pass, applying the interpolator to the elapsed fraction itself.
 */
package com.evdavia.mwl;

import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.evdavia.mwl.animation.Animation;

public class RotateAnimation extends Animation{
	private float mPivotX = 0.0f, mPivotY = 0.0f;
	
	public final float mStartAngle,mEndAngle;
	
	public RotateAnimation(float startAngleRad, float endAngleRad){
		
		// Angles are stored in degrees because Matrix.setRotate takes degrees, so π/2 rad becomes
		// 90.
		mStartAngle = (float) Math.toDegrees(startAngleRad);
		mEndAngle = (float) Math.toDegrees(endAngleRad);
		
	}
	@Override
	public final int getType() {
		return TYPE_ROTATE;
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
		Log.d("RA", "initialize " + getStartTime());
		// pivot at the center of the view itself
		mPivotX = resolveSize(1, 0.5f, width, parentWidth);
		mPivotY = resolveSize(1, 0.5f, height, parentHeight);
	}
	
	@Override
	public void start() {
		super.start();
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		
		// Linear blend between the stored angles: going from 0 to 90 degrees, an interpolatedTime
		// of 0.5 gives 45.
		final float angle = mStartAngle + ((mEndAngle - mStartAngle) * interpolatedTime);
		
		final Matrix matrix = t.getMatrix();
		// setRotate replaces whatever the transformation's matrix held; it does not compose with
		// it.
		matrix.setRotate(angle, mPivotX, mPivotY);
		
	}
	
	public final float getCurrentAngle(){
		float normalizedTime = 0.0f;
		float dt;
		final long startTime = getStartTime();
		// A start time of -1 counts as not started, so the elapsed time stays 0 and the result is
		// the interpolated start angle.
		if ( startTime != -1 ) {
			final long currentTime = AnimationUtils.currentAnimationTimeMillis();
			normalizedTime = currentTime - startTime;
			if(normalizedTime<0.0f)
				normalizedTime = 0.0f;
		}
		dt = normalizedTime/getDuration();
		// Clamping holds a finished animation at its end: 1500 ms elapsed of a 1000 ms duration
		// gives 1.
		dt = Math.min(Math.max(dt,0.0f),1.0f);
		dt = getInterpolator().getInterpolation(dt);
		
		return mStartAngle + ((mEndAngle - mStartAngle) * dt);
	}
	
}
