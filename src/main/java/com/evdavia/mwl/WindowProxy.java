/*
 * Turns Android motion events into per-pointer dispatch to native gesture recognizers. When a
 * pointer goes down, it hit-tests the view tree from the topmost child inward. It collects the
 * recognizers native code reports for each proxied view on that path into a Touch keyed by pointer
 * id, deepest first, each with the offset that maps window coordinates into that view. Moves and
 * ups go to these recognizers in order, and the first to report progress or an end claims the
 * gesture: the rest are cancelled and mIntercepting is raised for Window to read. Scratch buffers
 * are static and shared by all instances.
 */
package com.evdavia.mwl;

import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WindowProxy extends ViewGroupProxy<Window> {

	/**
	 * Read by Window.onInterceptTouchEvent; reset on ACTION_DOWN and after ACTION_CANCEL.
	 */
	public boolean mIntercepting = false;

	public static class GestureRecognizer {
		/**
		 * mNativePtr is the handle passed to native dispatch; mNativeRawPtr is what claim and
		 * finish requests compare against. The offsets are subtracted from window coordinates.
		 */
		long mNativePtr;
		long mNativeRawPtr;
		float mOffsetX;
		float mOffsetY;
	}

	public static class Touch {
		final int mPointerId;
		/**
		 * Recognizers for one pointer, in the order collected at down.
		 */
		final List<GestureRecognizer> mGestureRecognizers = new ArrayList<GestureRecognizer>();
		public Touch(int pointerId) {
			mPointerId = pointerId;
		}
		/**
		 * Recognizers whose raw pointer differs get CANCEL and are dropped. The match is kept, or,
		 * when removeRecognizer is set, gets NONE and is dropped. Removal goes through the
		 * iterator so the walk stays valid.
		 */
		public void cancelAllGestureRecognizersBut(long recognizerPtr, long timestamp, boolean removeRecognizer) {
			Iterator<GestureRecognizer> iter = mGestureRecognizers.iterator();
			while (iter.hasNext()) {
				final GestureRecognizer gesture = iter.next();
				if (gesture.mNativeRawPtr != recognizerPtr) {
					ViewGroup.native_dispatchGestureEvent(
						gesture.mNativePtr,
						mPointerId,
						ViewGroup.GESTURE_ACTION_CANCEL,
						0,
						0,
						timestamp,
						true
					);
					iter.remove();
				}
        else if (removeRecognizer) {
        	ViewGroup.native_dispatchGestureEvent(
        		gesture.mNativePtr,
          	mPointerId,
          	ViewGroup.GESTURE_ACTION_NONE,
          	0,
          	0,
          	0,
          	true
          );
          iter.remove();
        }
			}
		}
		public void finishGestureRecognizer(long recognizerPtr) {
			Iterator<GestureRecognizer> iter = mGestureRecognizers.iterator();
			while (iter.hasNext()) {
				final GestureRecognizer gesture = iter.next();
				// Only the matching recognizer gets NONE and is dropped; the others are left
				// untouched.
				if (gesture.mNativeRawPtr == recognizerPtr) {
					ViewGroup.native_dispatchGestureEvent(
						gesture.mNativePtr,
						mPointerId,
						ViewGroup.GESTURE_ACTION_NONE,
						0,
						0,
						0,
						true
					);
          iter.remove();
        }
			}
		}
		public void finishAllGestures() {
			Iterator<GestureRecognizer> iter = mGestureRecognizers.iterator();
			while (iter.hasNext()) {
				final GestureRecognizer gesture = iter.next();
				ViewGroup.native_dispatchGestureEvent(
					gesture.mNativePtr,
					mPointerId,
					ViewGroup.GESTURE_ACTION_NONE,
					0,
					0,
					0,
					true
				);
			}
			// Cleared once after the loop, since every entry has just been finished.
			mGestureRecognizers.clear();
		}
		@Override
		protected void finalize() throws Throwable {
			// A non-empty list here means the Touch was discarded without finishing; its
			// recognizers are still finished now.
			if (!mGestureRecognizers.isEmpty()) {
				Log.e("MWL", "Reclaiming unreleased Touch objects from GC!");
			}
			finishAllGestures();
			super.finalize();
		}
	}

	/**
	 * Pointer id to its Touch. An entry goes away on that pointer's up, or once a cancel or finish
	 * leaves it with no recognizers.
	 */
	private final Map<Integer, Touch> mTouchMap = new TreeMap<Integer, Touch>();



	// ========================================================================
	// Constructor & initialization
	// ========================================================================
	public WindowProxy(Window view, boolean delayedTouch, long nativePtr) {
		super(view, delayedTouch, nativePtr);
	}


	public static int MAX_GESTURES_IN_VIEW = 5;
	/**
	 * Output buffers the native down call fills, reused across calls and instances. They are sized
	 * once at class load, so assigning MAX_GESTURES_IN_VIEW later does not resize them.
	 */
	final static long[] mGesturePtrs = new long[MAX_GESTURES_IN_VIEW];
	final static long[] mGestureRawPtrs = new long[MAX_GESTURES_IN_VIEW];
	final static int[] mGestureStatuses = new int[MAX_GESTURES_IN_VIEW];

	public boolean dispatchGestureEvent(MotionEvent event) {
		final int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
    	case MotionEvent.ACTION_DOWN:
    		mIntercepting = false;
    		// ACTION_DOWN always uses index 0; pointer down and up read the index from the action
    		// bits.
    		onTouchEvent_Down(event, 0);
    		break;
    	case MotionEvent.ACTION_POINTER_DOWN:
        onTouchEvent_Down(event, (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        break;
      case MotionEvent.ACTION_MOVE:
      	onTouchEvent_Move(event);
      	break;
      case MotionEvent.ACTION_POINTER_UP:
      	onTouchEvent_Up(event, (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT);
      	break;
      case MotionEvent.ACTION_UP:
      	onTouchEvent_Up(event, 0);
      	// The final up returns false without reading mIntercepting, which stays set until the next
      	// down.
      	return false;
      case MotionEvent.ACTION_CANCEL:
      	onTouchEvent_Cancel(event);
      	// Reset after cancelling so the next stream starts without interception.
      	mIntercepting = false;
      	break;
    }
    return mIntercepting;
	}


	private final void onTouchEvent_Down(MotionEvent event, int pointerIndex) {
		final ViewGroup view = mView;
		final int scrollX = view.getScrollX();
		final int scrollY = view.getScrollY();
		// Adding the scroll gives content coordinates; the negated scroll becomes the top-level
		// offset, so x minus offset later yields the same content coordinates.
		final float x = event.getX(pointerIndex) + scrollX;
		final float y = event.getY(pointerIndex) + scrollY;
		final int pointerId = event.getPointerId(pointerIndex);
		final Touch touch = dispatchGestureDownEvent(pointerId, view, this, x, y, -scrollX, -scrollY, event.getEventTime());
		if (touch != null) {
		  mTouchMap.put(pointerId, touch);
		}
	}


	/**
	 * Scratch rect shared by all recursion levels: each level reads it right after getHitRect and
	 * before recursing, then breaks, so an inner overwrite does no harm.
	 */
	final static Rect mTmpRect = SizeF.getRect();

	private final static Touch dispatchGestureDownEvent(int pointerId, android.view.ViewGroup view, ViewProxy<?> viewProxy, float x, float y, float offsetX, float offsetY, long timestamp) {
		Touch touch = null;
		// Children are scanned last to first, so the topmost one wins; only the first hit child is
		// descended into, whether or not it yields recognizers.
		for (int i=view.getChildCount()-1; i>=0; --i) {
			final View child = view.getChildAt(i);
			if (!child.isEnabled()) {
				continue;
			}
			if (child instanceof ViewAbstract) {
				final ViewProxy<?> proxy = ((ViewAbstract)child).getStub();
				if (!proxy.isVisible()) {
					continue;
				}
				final float _x = x - proxy.mFrameX;
				final float _y = y - proxy.mFrameY;
				// Bounds right and bottom act as width and height, measured from the child's frame
				// origin.
				if (_x < 0 || _y < 0 || _x >= proxy.mBounds.right || _y >= proxy.mBounds.bottom) {
					continue;
				}
        final int scrollX = proxy.mView.getScrollX();
        final int scrollY = proxy.mView.getScrollY();
        // Offsets accumulate: a child at frame (100,200) scrolled by (0,50) under an unscrolled
        // window gets offset (100,150). A window event at (130,260) becomes (30,110) here and also
        // as 260 minus 150 later.
        touch = dispatchGestureDownEvent(
        	pointerId,
        	proxy.mView,
        	proxy,
        	_x + scrollX,
        	_y + scrollY,
        	proxy.mFrameX + offsetX - scrollX,
        	proxy.mFrameY + offsetY - scrollY,
        	timestamp
        );
        break;
			}
			else if (child.getVisibility() == View.VISIBLE && (child instanceof android.view.ViewGroup)) {
				final android.view.ViewGroup group = (android.view.ViewGroup)child;
				final Rect rect = mTmpRect;
				group.getHitRect(rect);
				if (!rect.contains((int)x, (int)y)) {
  				continue;
  			}
  			final int scrollX =  group.getScrollX();
  			final int scrollY = group.getScrollY();
  			touch = dispatchGestureDownEvent(
  				pointerId,
  				group,
  				null,
  				x - rect.left + scrollX,
  				y - rect.top + scrollY,
  				rect.left + offsetX - scrollX,
  				rect.top + offsetY - scrollY,
  				timestamp
  			);
  			break;
			}
		}
		// Recursion runs first, so this level's recognizers follow its descendants', giving
		// deepest-first order. A Touch is made even if native reports none, so the top-level call,
		// whose proxy is this, never returns null.
		if (viewProxy != null) {
			if (touch == null) {
				touch = new Touch(pointerId);
			}
			// Native fills the shared arrays and returns how many entries are valid; they are
			// copied out at once.
			int gestureCount = ViewGroup.native_dispatchGestureDownEvent(viewProxy._nativePtr, pointerId, x, y, timestamp, mGesturePtrs, mGestureRawPtrs, mGestureStatuses);
			for (int i=0; i<gestureCount; ++i) {
				final GestureRecognizer gesture = new GestureRecognizer();
				gesture.mNativePtr = mGesturePtrs[i];
				gesture.mNativeRawPtr = mGestureRawPtrs[i];
				gesture.mOffsetX = offsetX;
				gesture.mOffsetY = offsetY;
				touch.mGestureRecognizers.add(gesture);
			}
		}
		return touch;
	}


	private final void onTouchEvent_Move(MotionEvent event) {
		final int pointerCount = event.getPointerCount();
		// Each pointer in a move is routed by id; pointers without a Touch are ignored.
		for (int i=0; i<pointerCount; ++i) {
			final int pointerId = event.getPointerId(i);
			final Touch touch = mTouchMap.get(pointerId);
			if (touch != null) {
				dispatchTouchGesture(touch, ViewGroup.GESTURE_ACTION_MOVE, event, i);
			}
		}
	}


	private final void onTouchEvent_Up(MotionEvent event, int pointerIndex) {
		final int pointerId = event.getPointerId(pointerIndex);
		final Touch touch = mTouchMap.get(pointerId);
		if (touch != null) {
			// Recognizers see the up before they are finished and the entry is removed.
			dispatchTouchGesture(touch, ViewGroup.GESTURE_ACTION_UP, event, pointerIndex);
			touch.finishAllGestures();
			mTouchMap.remove(pointerId);
		}
	}


	private final void onTouchEvent_Cancel(MotionEvent event) {
		// 0L with removal cancels or finishes every tracked recognizer, which also empties the
		// map.
		cancelAllGesturesBut(0L, event.getEventTime(), true);
	}


	/**
	 * Raw pointers of recognizers that cancelled during one dispatch; empty again before each
	 * return.
	 */
	final static List<Long> mTmpRecognizerPtrs = new ArrayList<Long>();

	/**
	 * Recognizers are offered the event in list order, deepest first. A recognizer in progress
	 * claims the gesture and is kept, an ended one claims it and is finished, and a cancelled one
	 * is finished after the loop; a claim stops dispatch to the rest.
	 */
	private final void dispatchTouchGesture(Touch touch, int action, MotionEvent event, int pointerIndex) {
		if (touch.mGestureRecognizers.isEmpty()) {
  		return;
  	}
		// Window-view coordinates; each recognizer subtracts its own offset.
		final float x = event.getX(pointerIndex);
		final float y = event.getY(pointerIndex);
		final long timestamp = event.getEventTime();
		// The count is fixed before the loop, and the list is not changed until the loop is over.
		final int count = touch.mGestureRecognizers.size();

		for (int i=0; i<count; ++i) {
			final GestureRecognizer gesture = touch.mGestureRecognizers.get(i);
			final int status = ViewGroup.native_dispatchGestureEvent(
				gesture.mNativePtr,
				touch.mPointerId,
				action,
				x - gesture.mOffsetX,
				y - gesture.mOffsetY,
				timestamp,
				false
			);
			if (status == ViewGroup.GESTURE_STATUS_IN_PROGRESS) {
				// The claim cancels the recognizers that asked to finish, so none is left to finish.
				mTmpRecognizerPtrs.clear();
				cancelAllGesturesBut(gesture.mNativeRawPtr, timestamp, false);
				// Raising the flag lets Window take the remaining events from children.
				mIntercepting = true;
				return;
			}
			if (status == ViewGroup.GESTURE_STATUS_ENDED) {
				mTmpRecognizerPtrs.clear();
				// An ended gesture also finishes and removes the winner itself, via
				// removeRecognizer.
				cancelAllGesturesBut(gesture.mNativeRawPtr, timestamp, true);
				mIntercepting = true;
				return;
			}
			if (status == ViewGroup.GESTURE_STATUS_CANCELLED) {
				// Finishing is deferred because finishGesture removes from the same list this loop
				// walks by index.
				mTmpRecognizerPtrs.add(gesture.mNativeRawPtr);
			}
		}
		if (!mTmpRecognizerPtrs.isEmpty()) {
			for (final long recognizerPtr : mTmpRecognizerPtrs) {
				finishGesture(recognizerPtr);
			}
			mTmpRecognizerPtrs.clear();
		}
	}

	/**
	 * Finishes the recognizer in every Touch, not only the one that reported, and drops Touches
	 * left empty so later events for those pointers are ignored.
	 */
	public void finishGesture(long recognizerPtr) {
		final Iterator<Map.Entry<Integer, Touch>> iter = mTouchMap.entrySet().iterator();
		while (iter.hasNext()) {
			final Map.Entry<Integer, Touch> touchEntry = iter.next();
			final Touch touch = touchEntry.getValue();
			touch.finishGestureRecognizer(recognizerPtr);
			if (touch.mGestureRecognizers.isEmpty()) {
				iter.remove();
			}
		}
	}

	/**
	 * Used for claims, cancel events and Window's disallow-intercept; drops each Touch left with
	 * no recognizers.
	 */
	public final void cancelAllGesturesBut(long recognizerPtr, long timestamp, boolean removeRecognizer) {
		Iterator<Map.Entry<Integer, Touch>> iter = mTouchMap.entrySet().iterator();
		while (iter.hasNext()) {
			final Map.Entry<Integer, Touch> touchEntry = iter.next();
			final Touch touch = touchEntry.getValue();
			touch.cancelAllGestureRecognizersBut(recognizerPtr, timestamp, removeRecognizer);
			if (touch.mGestureRecognizers.isEmpty()) {
				iter.remove();
			}
		}
	}
}
