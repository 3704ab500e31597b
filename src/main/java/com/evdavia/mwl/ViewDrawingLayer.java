/*
 * Renders a native view into a reusable ARGB bitmap that is registered with the native image
 * cache. rebuildBitmap keeps the bitmap and its canvas while they are big enough and match the
 * requested opacity. Otherwise it drops the cache entry, allocates a new bitmap and draws the view
 * again through ViewGroup.onDraw. recycle drops the canvas and removes the cache entry.
 */
package com.evdavia.mwl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.Log;

import java.lang.reflect.Method;

public class ViewDrawingLayer extends ViewLayer {
	/**
	 * Looked up once by reflection, and null when Bitmap has no setHasAlpha.
	 */
	public static final Method mGlobalSetHasAlphaMethod;
	static {
		Method m = null;
		try {
			m = Bitmap.class.getDeclaredMethod("setHasAlpha", boolean.class);
		} catch (Throwable e) {
			Log.w("MWL", "Bitmap doesn't support opaque flag - drawing will not be optimized for opaque bitmaps.");
		}
		mGlobalSetHasAlphaMethod = m;
	}

	private Canvas mCanvas = null;
	private boolean mOpaque = true;
	private Bitmap mBitmap = null;
	private long mViewNativePtr;
	/**
	 * A per-instance copy, so that a failed invoke disables the opaque hint only for this layer.
	 */
	private Method mSetHasAlphaMethod = mGlobalSetHasAlphaMethod;

	@Override
	public final boolean isCanvasCache() {
		return true;
	}

	@Override
	public final void recycle() {
		mCanvas = null;
		// remove from imageCache immediately
		if(mBitmap != null) {
			Native.imageCache_removeViewLayer(mViewNativePtr);
			mBitmap = null;
		}
	}

	@Override
	public final Bitmap getBitmap() {
		Bitmap result = mBitmap;
		if(result == null || result.isRecycled()) {
			result = null;
		}
		return result;
	}

	@Override
	public final Bitmap rebuildBitmap(int bitmapMaxWidth, int bitmapMaxHeight, int backgroundColor, boolean opaque) {
		// The bounds follow the request even when a size is zero or negative and no bitmap is
		// returned.
		mBounds.right = bitmapMaxWidth;
		mBounds.bottom = bitmapMaxHeight;
		if(bitmapMaxWidth <= 0 || bitmapMaxHeight <= 0) {
			return null;
		}
		Bitmap buffer = getBitmap();
		Canvas canvas = mCanvas;
		// For example, a 200x100 bitmap asked for 150x120 is too short and is replaced. Asked for
		// 150x80 it is kept, and drawing fills only its top-left part.
		if(buffer != null && (opaque != mOpaque || buffer.getWidth() < bitmapMaxWidth || buffer.getHeight() < bitmapMaxHeight)) {
			// must realloc
			Native.imageCache_removeViewLayer(mViewNativePtr);
			buffer = null;
			canvas = null; // force reallocation
		}
		if(buffer == null) {
			buffer = Native.bitmap_create(bitmapMaxWidth, bitmapMaxHeight, Bitmap.Config.ARGB_8888);
			if (opaque && mSetHasAlphaMethod != null) {
				try {
					mSetHasAlphaMethod.invoke(buffer, false);
				} catch (Throwable e) {
					mSetHasAlphaMethod = null;
					Log.w("MWL", "Opaque flag could not be changed on bitmap - drawing will not be optimized.");
				}
			}
			// The cache is charged the bitmap's byte size, row bytes times height.
			Native.imageCache_insertViewLayer(mViewNativePtr, buffer, buffer.getRowBytes() * buffer.getHeight());
			mOpaque = opaque;
			canvas = new Canvas();
			canvas.setBitmap(buffer);
			mBitmap = buffer;
			mCanvas = canvas;
		}
		// Saving and restoring keeps any clip or transform set by onDraw from carrying into the
		// next rebuild.
		int cleanCanvasState = canvas.save();
		// SRC mode replaces pixels, alpha included, so a colour of 0 clears to transparent. An
		// opaque layer with colour 0 skips the clear, and its old pixels stay under the new
		// drawing.
		if((!opaque) || backgroundColor != 0) { // clear previous content
			canvas.drawColor(backgroundColor, PorterDuff.Mode.SRC);
		}
		ViewGroup.onDraw(mViewNativePtr, canvas, 0.0f, 0.0f, bitmapMaxWidth, bitmapMaxHeight, null, null);
		canvas.restoreToCount(cleanCanvasState);
		return buffer;
	}

	public ViewDrawingLayer(long viewNativePtr) {
		mViewNativePtr = viewNativePtr;
	}
}
