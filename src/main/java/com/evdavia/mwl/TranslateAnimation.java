/*
 * Moves a view by setting the transformation matrix's translation on each frame. The point comes
 * either from a straight line between a start and an end point or from two keyframe interpolators,
 * one per axis, that share the same times array. The first constructor leaves both interpolators
 * null, which selects the linear path.
 */
package com.evdavia.mwl;

import android.graphics.Matrix;
import android.view.animation.Transformation;

import com.evdavia.mwl.animation.Animation;
import com.evdavia.mwl.animation.KeyFramesInterpolator;

public class TranslateAnimation extends Animation
{
	public boolean _finished = false;
	
    public TranslateAnimation(float startX, float startY, float endX, float endY)
    {
    	mStartX = startX;
    	mStartY = startY;
    	mEndX = endX;
    	mEndY = endY;
    	mKeyFramesXInterpolator = null;
    	mKeyFramesYInterpolator = null;
    }

    /**
     * The start and end points are zeroed here and never read, because the non-null interpolators
     * take over in applyTransformation.
     */
    public TranslateAnimation(float[] times, float[] xValues, float[] yValues)
    {
    	mStartX = 0.0f;
    	mStartY = 0.0f;
    	mEndX = 0.0f;
    	mEndY = 0.0f;
    	mKeyFramesXInterpolator = new KeyFramesInterpolator(times, xValues);    	
    	mKeyFramesYInterpolator = new KeyFramesInterpolator(times, yValues);
    }
    
	@Override
	public final int getType()
	{
		return TYPE_TRANSLATE;
	}
	
	@Override
	public boolean willChangeBounds()
	{
		return true;
	}

	@Override
    public boolean willChangeTransformationMatrix()
    {
        return true;
    }
	
	@Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
		// Both interpolators are set or left null together, so checking the X one is enough. For
		// example, with start (0, 0), end (100, 40) and interpolatedTime 0.25, dx is 25 and dy is
		// 10.
		if(mKeyFramesXInterpolator==null){
			final float dx = mStartX + (mEndX - mStartX) * interpolatedTime;
			final float dy = mStartY + (mEndY - mStartY) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			matrix.setTranslate(dx, dy);
		}
		else {
			float dx = mKeyFramesXInterpolator.getInterpolation(interpolatedTime);
			float dy = mKeyFramesYInterpolator.getInterpolation(interpolatedTime);
			Matrix matrix = t.getMatrix();
			matrix.setTranslate(dx, dy);
		}
    }

    public final float mStartX;
    public final float mEndX;
    public final float mStartY;
    public final float mEndY;
    private final KeyFramesInterpolator mKeyFramesXInterpolator;
    private final KeyFramesInterpolator mKeyFramesYInterpolator;
}
