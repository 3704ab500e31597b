/*
 * Makes an Android view group whose measuring, layout, drawing, touch and window attach events go
 * through a ViewGroupProxy held in mStub. The native-pointer constructor creates and installs that
 * proxy itself. The no-argument constructor leaves mStub null until a subclass calls initialize,
 * as WebView does. Every override except isOpaque dereferences mStub, so initialize must run
 * before the view is measured, laid out, drawn, touched or attached. The static natives take the
 * peer's native pointer as their first argument.
 */
package com.evdavia.mwl;

import android.graphics.Canvas;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

public class ViewGroup extends android.view.ViewGroup implements ViewAbstract {

	/**
	 * Installs a proxy with delayedTouch false for the given native pointer, so the group is
	 * usable as soon as it is constructed.
	 */
	public ViewGroup(long nativePtr) {
		super(Application.sharedInstance);
		initialize(new ViewGroupProxy<ViewGroup>(this, false, nativePtr));
	}

	/**
	 * Leaves mStub null; the subclass must call initialize with its own proxy before the view is
	 * used.
	 */
	public ViewGroup() {
		super(Application.sharedInstance);
	}

	public ViewGroupProxy<? extends ViewGroup> mStub;

	/**
	 * Stores the proxy and sets flags: willNotDraw lets Android skip this group's own onDraw, and
	 * padding never clips children.
	 */
	public void initialize(ViewGroupProxy<? extends ViewGroup> stub) {
		mStub = stub;	

		// Set compatibility flags.
		setWillNotDraw(true);
		setClipToPadding(false);
		setAnimationCacheEnabled(false);	
		// Below API 14, children are also allowed to draw outside this group's bounds.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			setClipChildren(false);
		}
	}
	@Override
	public ViewProxy<?> getStub() {
		return mStub;
	}

	/**
	 * Detaches the child and attaches it again at the given index, which
	 * puts it back into the order used for touch handling.
	 */
	@Override
	public final void readdView(final ViewProxy<?> child, final int index) {
		// Detaching and re-attaching keeps the child's layout params and avoids a full remove and
		// add, which is what the proxy's addView does.
		final View _child = child.mView;
		detachViewFromParent(_child);
		attachViewToParent(_child, index, _child.getLayoutParams());
	}	
	@Override
	public int getMinimumHeight() {
		// The suggested minimum is the larger of the minHeight attribute and the background's
		// minimum height.
		return super.getSuggestedMinimumHeight();
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		// Only the sizes are passed, so the spec modes are ignored. For example, AT_MOST 480 and
		// EXACTLY 480 both reach the stub as 480. The stub must leave its result in mBounds.right
		// and mBounds.bottom.
		mStub.onMeasure(MeasureSpec.getSize(widthSpec), MeasureSpec.getSize(heightSpec));
		setMeasuredDimension(mStub.mBounds.right, mStub.mBounds.bottom);
	}	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The given edges are unused; the proxy places each child from its own bounds.
		mStub.layoutSubviews();
	}	
	@Override
	public boolean isOpaque() {
		// Reports opaque until a stub exists.
		return mStub==null ? true : mStub._opaque;
	}	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A disabled group returns false, so neither it nor any child receives the event.
		if (!isEnabled()) {
			return false;
		}
		else {
			return super.dispatchTouchEvent(event);
		}
	}	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The proxy gets the event first; Android's default handling runs only if the proxy does
		// not consume it.
		if (mStub.handleTouchEvent(event)) {
			return true;
		}
		else {
			return super.onTouchEvent(event);
		}
	}	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The proxy draws before the children, so children appear on top of it.
		mStub.dispatchDraw(canvas);
		super.dispatchDraw(canvas);
	}
	@Override
	public void draw(Canvas canvas) {
		mStub.draw(canvas);
		super.draw(canvas);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Android's default onDraw runs only when the proxy reports it did not draw.
		if (!mStub.onDraw(canvas)) {
			super.onDraw(canvas);
		}
	}
	@Override
	protected void onAttachedToWindow() {
		// Android's attach work finishes before the proxy is told.
		super.onAttachedToWindow();
		mStub.didAttachToWindow();
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mStub.didDetachFromWindow();
	}

	// Gesture constants and native methods
	public static final int GESTURE_STATUS_POSSIBLE = 0;
	/**
	 * Statuses 0 to 3; the action codes below run 0 to 4.
	 */
	public static final int GESTURE_STATUS_IN_PROGRESS = 1;
	public static final int GESTURE_STATUS_ENDED = 2;
	public static final int GESTURE_STATUS_CANCELLED = 3;

	public static int GESTURE_ACTION_NONE = 0;
	public static int GESTURE_ACTION_DOWN_NOT_USED = 1;
	public static int GESTURE_ACTION_MOVE = 2;
	public static int GESTURE_ACTION_UP = 3;
	public static int GESTURE_ACTION_CANCEL = 4;

	public static native int native_dispatchGestureDownEvent(long _nativePtr, int id, float x, float y, long ms, long[] gesturePtrs, long[] gestureRawPtrs, int[] gestureStatuses);
	public static native int native_dispatchGestureEvent(long _nativePtr, int id, int eventType, float x, float y, long ms,boolean state);
	public static native ViewProxy<?> native_getParentViewProxy(long _nativePtr);
	public static native void native_layoutSubviews(long _nativePtr, int width, int height);

	public static native String native_toString(long _nativePtr);

	public static native void onDraw(long _nativePtr, Canvas canvas, float x, float y, float width, float height, Path path, Paint paint);
	public static native boolean onTouchBegan(long _nativePtr, float x, float y);
	public static native boolean onTouchMoved(long _nativePtr, float x, float y);
	public static native boolean onTouchEnded(long _nativePtr, float x, float y);
	public static native boolean onTouchCancelled(long _nativePtr);
	public static native void native_onAttachedToWindow(long _nativePtr);
	public static native void native_onDetachedFromWindow(long _nativePtr);
}
