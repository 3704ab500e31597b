/*
 * Abstract bitmap-backed layer with bounds that start empty; subclasses build, return and release
 * the bitmap.
 */
package com.evdavia.mwl;

import android.graphics.Bitmap;
import android.graphics.Rect;

public abstract class ViewLayer {

	public Rect mBounds = new Rect(0,0,0,0);

	public abstract boolean isCanvasCache();	
	public abstract Bitmap getBitmap();
	public abstract Bitmap rebuildBitmap(int bitmapMaxWidth, int bitmapMaxHeight, int backgroundColor, boolean opaque);
	public abstract void recycle();

}
