/*
 * Hosts the top-level content view and tracks a bottom inset. During measure it keeps a remembered
 * content size, and a height drop of at least 50dp at unchanged width counts as an inset rather
 * than a resize. Inset changes go to registered listeners and to native code, either from the main
 * handler or from onSizeChanged. Touch events go to a WindowProxy before normal child dispatch,
 * and the proxy's interception flag decides whether children keep the stream. Listeners and the
 * last reported inset are static, so every instance shares them.
 */
package com.evdavia.mwl;

import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class Window extends ViewGroup {


	// -----------------------------------------------------------------------
	// Private attributes
	// -----------------------------------------------------------------------
	private final WindowProxy mProxy;
	/**
	 * Remembered content size; 0 until the first measure, then left unchanged while a shrink is
	 * being treated as an inset.
	 */
	private int mContentWidth = 0;
	private int mContentHeight = 0;
	/**
	 * Kept height minus measured height; a change is posted to the main handler.
	 */
	private int mBottomInset = 0;
	/**
	 * Set when a child asks the parent chain not to intercept; while set, events skip the proxy
	 * until the next ACTION_DOWN.
	 */
	private boolean mInterceptDisallowed = false;
  /**
   * Smallest height drop, in pixels, counted as an inset: 50dp, e.g. 100 at density 2.
   */
  private final int mContentDiff;


  // -----------------------------------------------------------------------
  // Measure thread operations
  // -----------------------------------------------------------------------
  public static boolean mMeasuring = false;


  // -----------------------------------------------------------------------
  // UI thread operations
  // -----------------------------------------------------------------------
  public static int mLastGlobalLayoutBottomInset = 0;

  private static List<OnGlobalLayoutChangeListener> mOnGlobalLayoutChangeListeners = new ArrayList<OnGlobalLayoutChangeListener>();
  public static interface OnGlobalLayoutChangeListener {
  	public void onGlobalLayoutChanged(int insetBottom);
  }
  public static final void addOnGlobalLayoutChangeListener(OnGlobalLayoutChangeListener listener) {
  	mOnGlobalLayoutChangeListeners.add(listener);
  }
  public static final void removeOnGlobalLayoutChangeListener(OnGlobalLayoutChangeListener listener) {
  	mOnGlobalLayoutChangeListeners.remove(listener);
  }


  // -----------------------------------------------------------------------
	// Measure thread operations
	// -----------------------------------------------------------------------
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
  	mMeasuring = true;
  	final int width = MeasureSpec.getSize(widthMeasureSpec);
    final int height = MeasureSpec.getSize(heightMeasureSpec);
  	// At density 2 (diff 100), with 1000x1800 kept: a 1000x1400 measure drops 400 at the same
  	// width, so 1800 is kept and the inset becomes 400. A 1000x1750 measure (drop 50), a taller
  	// one or a different width replaces the kept size.
  	if (mContentWidth == 0 || mContentHeight == 0 || Math.abs(mContentHeight - height) < mContentDiff || height > mContentHeight || width != mContentWidth) {
    	mContentWidth = width;
    	mContentHeight = height;
    }
    final int w = mContentWidth;
    final int h = mContentHeight;
    // The stub and this view are both measured at the kept size, so content keeps its full height
    // under the inset.
    mStub.onMeasure(w, h);
    setMeasuredDimension(w, h);
    if ((h - height) != mBottomInset) {
    	mBottomInset = h - height;
    	// The runnable reads mBottomInset when it runs, so it reports the newest value even if
    	// later measures changed it.
    	Native.thread_mainHandler.post(
    		new Runnable() {
    			@Override
    			public void run() {
    				processGlobalLayoutChanged(mBottomInset);
    			}
    		}
    	);
    }
    mMeasuring = false;
  }


  // -----------------------------------------------------------------------
  // UI thread operations
  // -----------------------------------------------------------------------
  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
  	// Reports the gap between the kept height and the height actually given to the view.
  	processGlobalLayoutChanged(mContentHeight - h);
  }


  private final void processGlobalLayoutChanged(int insetBottom) {
  	// Both the posted measure path and onSizeChanged land here, so comparing with the static last
  	// value keeps each inset reported once.
  	if (insetBottom != mLastGlobalLayoutBottomInset) {
  		Log.d("Window", "Global layout changed: "+insetBottom);
  		mLastGlobalLayoutBottomInset = insetBottom;
  		for (OnGlobalLayoutChangeListener listener : mOnGlobalLayoutChangeListeners) {
  			listener.onGlobalLayoutChanged(insetBottom);
  		}
  		if (insetBottom > 0) {
  			// Reports the bottom strip of the content, starting at kept height minus inset across
  			// the kept width: kept 1000x1800 with inset 400 gives (0, 1400, 1000, 400). Zeros mean
  			// no inset.
  			Native.application_onGlobalLayoutChanged(0, mContentHeight - insetBottom, mContentWidth, insetBottom);
  		}
  		else {
  			Native.application_onGlobalLayoutChanged(0, 0, 0, 0);
  		}
  	}
  }


	// ========================================================================
	// Constructor & initialization
	// ========================================================================
	public Window(final long ptr) {
		super();
		mProxy = new WindowProxy(this, false, ptr);
		initialize(mProxy);
    final DisplayMetrics metrics = getResources().getDisplayMetrics();
    mContentDiff = (int)(50.f * metrics.density);
		setFocusable(true);
		setFocusableInTouchMode(true);
	}



	// ========================================================================
	// Touch event dispatching and handling
	// ========================================================================
  @Override
  public void requestDisallowInterceptTouchEvent (boolean disallowIntercept) {
  	mInterceptDisallowed = disallowIntercept;
  	if (disallowIntercept) {
    	// A child claiming the stream ends the proxy's recognizers: 0L with removal cancels every
    	// one with a nonzero raw pointer and finishes any other.
    	mProxy.cancelAllGesturesBut(0L, SystemClock.uptimeMillis(), true);
    }
  	super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Each new gesture starts with the proxy seeing events again, whatever an earlier
			// child asked for.
			mInterceptDisallowed = false;
		}

		if (!mInterceptDisallowed) {
			mProxy.dispatchGestureEvent(event);
		}
		return super.dispatchTouchEvent(event);
	}


	@Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
	  // Once a recognizer has claimed the gesture, returning true takes the rest of the stream
	  // from the children.
	  return mProxy.mIntercepting;
  }


	@Override
  public boolean onTouchEvent(MotionEvent event) {
	  // Consuming every event keeps moves and ups coming to this window even when no child handles
	  // ACTION_DOWN.
	  return true;
  }
}
