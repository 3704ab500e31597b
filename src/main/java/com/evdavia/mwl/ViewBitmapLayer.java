/*
 * A layer around a caller-supplied bitmap. Its bounds come from the bitmap's size when it is
 * built. Rebuilding ignores the requested size, colour and opacity and returns that same bitmap,
 * and recycle releases nothing.
 */
package com.evdavia.mwl;

import android.graphics.Bitmap;

public class ViewBitmapLayer extends ViewLayer {
	private final Bitmap mBitmap;

	@Override
	public final boolean isCanvasCache() {
		return false;
	}

	@Override
	public final void recycle() {
		// the bitmap is supplied from outside; nothing to release here
	}

	@Override
	public final Bitmap getBitmap() {
		return mBitmap;
	}

	@Override
	public final Bitmap rebuildBitmap(int bitmapMaxWidth, int bitmapMaxHeight, int backgroundColor, boolean opaque) {
		return mBitmap;
	}

	public ViewBitmapLayer(Bitmap bitmap) {
		mBitmap = bitmap;
		mBounds.right = bitmap.getWidth();
		mBounds.bottom = bitmap.getHeight();
	}
}
