/*
 * Implements a two-axis scrolling container; a ScrollViewProxy handles its bounds, drawing, layout
 * and child touches, and drag and deceleration events are reported to native code through the
 * proxy's native pointer. Each touch event first goes through normal child dispatch. A copy then
 * feeds a drag state machine that enters INTERCEPT on DOWN and moves to SCROLL or CANCELLED once a
 * finger passes the touch slop, after which onInterceptTouchEvent takes the rest of the gesture.
 * On release, two Overscroller instances animate flings, page snaps or returns into range, and
 * computeScroll steps them until both finish. While dragging, positions are clamped between minus
 * the left or top inset and computeMaxScrollX or computeMaxScrollY, or with bouncing allowed past
 * them by a third of the overshoot.
 */
package com.evdavia.mwl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

/**
 * ScrollView controller
 *
 */
public class ScrollView extends android.view.ViewGroup implements ViewAbstract
{
    // region Constants

    private static final int INVALID_POINTER = -1;
    /**
     * Drag states: NONE ignores moves, INTERCEPT watches a pressed finger for the slop, SCROLL
     * means this view owns and intercepts the gesture, and CANCELLED means a nested horizontally
     * scrollable child claimed it, so this view neither scrolls nor forwards touches until the
     * next DOWN.
     */
    private static final int DRAG_TYPE_NONE = 0;
    private static final int DRAG_TYPE_INTERCEPT = 1;
    private static final int DRAG_TYPE_SCROLL = 2;
    private static final int DRAG_TYPE_CANCELLED = 3;

    // endregion



    // region Fields

    static private Rect mTmpRect = new Rect();
    /**
     * Holds the native pointer and bounds; mBounds.right and mBounds.bottom serve throughout as
     * this view's width and height.
     */
    private final ScrollViewProxy mProxy;
    /**
     * One animator per axis, sharing one DecelerateInterpolator; flings, page snaps and returns
     * into range run on them and computeScroll reads their positions.
     */
    private Overscroller mScrollerX, mScrollerY;
    /**
     * Obtained lazily on the first handled event and recycled on UP or CANCEL, so it holds samples
     * of the current gesture only.
     */
    private VelocityTracker mVelocityTracker;
    /**
     * Finger that drives the drag: set on DOWN, handed over by onSecondaryPointerUp and reset on
     * UP or CANCEL.
     */
    private int mActivePointerId = INVALID_POINTER;
    private int mTouchSlop;
    private int mMinimumVelocity, mMaximumVelocity;
    /**
     * Insets let the scroll position go below zero: the lowest allowed scroll is minus the left or
     * top inset, while the right and bottom insets raise the maximum.
     */
    int mContentInsetLeft = 0;
    int mContentInsetTop = 0;
    int mContentInsetRight = 0;
    int mContentInsetBottom = 0;
    private boolean mScrollingEnabled = true;
    private boolean mPagingEnabled = false;
    private boolean mDirectionLocked = true;
    private boolean mBouncesHorizontal = false;
    private boolean mBouncesVertical = true;
    /**
     * Reset to NONE by every DOWN in dispatchTouchEvent and again at the end of UP or CANCEL
     * handling.
     */
    private int mDragType = DRAG_TYPE_NONE;
    private boolean mDraggedStarted = false;
    /**
     * Set once the finger passes the slop on that axis, or on DOWN for an axis whose animation was
     * still running.
     */
    private boolean mIsDraggedX = false;
    private boolean mIsDraggedY = false;
    /**
     * Finger position at DOWN in view coordinates; it shifts when another finger takes over, so
     * the displacement measured from it stays continuous.
     */
    private float mDragX;
    private float mDragY;
    /**
     * Scroll offset that matches the finger resting at mDragX; a drag scrolls to this value plus
     * mDragX minus the finger position.
     */
    private int mDragScrollX;
    private int mDragScrollY;
    /**
     * Latest finger position, kept so that scrollTo can rebase a drag already in progress.
     */
    private float mCurrentDragX;
    private float mCurrentDragY;
    /**
     * Content size; it sets the scrollbar ranges and computeMaxScrollX/Y, and it decides whether
     * an axis has room to drag when bouncing is off.
     */
    int mContentWidth = 0;
    int mContentHeight = 0;
    /**
     * Last offset sent to onContentOffsetChanged, so an onScrollChanged call with the same offset
     * sends nothing.
     */
    private int mOldContentOffsetX = 0;
    private int mOldContentOffsetY = 0;
    /**
     * True while a child asks this view not to intercept; interception handling is then skipped
     * until the next DOWN clears the flag.
     */
    private boolean mInterceptDisallowed = false;
    /**
     * Reused carrier for target offsets passed to onDraggingEnded and read back after it returns:
     * width holds x and height holds y.
     */
    private SizeF mSizeTmp = new SizeF();

    // endregion



    // region Initialization / Finalization

    public ScrollView(long nativePtr)
    {
        super(Application.sharedInstance);

        Context context = Application.sharedInstance;

        {
            // initializeScrollbars needs the View styleable attributes before scrollbars can be
            // shown; the TypedArray is recycled right after.
            TypedArray a = context.obtainStyledAttributes(R.styleable.View);
            initializeScrollbars(a);
            a.recycle();
        }

        DecelerateInterpolator interpolator = new DecelerateInterpolator();
        mScrollerX = new Overscroller(context, interpolator);
        mScrollerY = new Overscroller(context, interpolator);

        // Slop and fling limits are in pixels scaled for screen density; the slop gates the start
        // of a drag, and the velocities gate and cap flings on release.
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();

        mProxy = new ScrollViewProxy(this, true, nativePtr);

        // A ViewGroup skips its own drawing by default; clearing the flag lets draw and onDraw,
        // which go through the proxy, run.
        setWillNotDraw(false);
        setScrollbarFadingEnabled(true);
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(true);
        setClipToPadding(false);
        setAnimationCacheEnabled(false);

        // Disable clipping of children for Android versions prior to 4.0 (ICE_CREAM_SANDWICH)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            setClipChildren(false);
        }
    }

    // endregion



    // region Property accessors / Mutators

    public final void scrollTo(int scrollX, int scrollY, boolean animated)
    {
        // Stops any running fling or snap first, so the next computeScroll cannot overwrite the
        // new position.
        mScrollerX.abortAnimation();
        mScrollerY.abortAnimation();

        // Clamps x to [-left inset, computeMaxScrollX()]; the maximum never falls below the
        // minimum, so the range is never empty.
        if (scrollX < -mContentInsetLeft)
        {
            scrollX = -mContentInsetLeft;
        }
        else
        {
            int maxScrollX = computeMaxScrollX();
            if (scrollX > maxScrollX)
                scrollX = maxScrollX;
        }
        // During a horizontal drag the finger keeps control: the drag origin is rebased so the
        // current finger position maps to the clamped target, and the move is applied at once.
        // Example: mDragX 100, finger at 160, target 300 gives mDragScrollX 360, and
        // computeDragScrollX(160) returns 100 - 160 + 360 = 300.
        if (mDragType == DRAG_TYPE_SCROLL && mIsDraggedX)
        {
            animated = false;
            mDragScrollX = (int)(mCurrentDragX - mDragX) + scrollX;
            scrollX = computeDragScrollX(mCurrentDragX);
        }

        // Applies the same clamping and drag rebasing to the vertical axis.
        if (scrollY < -mContentInsetTop)
        {
            scrollY = -mContentInsetTop;
        }
        else
        {
            int maxScrollY = computeMaxScrollY();
            if (scrollY > maxScrollY)
                scrollY = maxScrollY;
        }
        if (mDragType == DRAG_TYPE_SCROLL && mIsDraggedY)
        {
            animated = false;
            mDragScrollY = (int)(mCurrentDragY - mDragY) + scrollY;
            scrollY = computeDragScrollY(mCurrentDragY);
        }

        // Animated moves run on the scrollers from the current position and computeScroll steps
        // them; otherwise the two-argument View.scrollTo jumps straight to the target.
        if (animated)
        {
            int oldX = getScrollX();
            int oldY = getScrollY();

            mScrollerX.startScroll(oldX, scrollX - oldX);
            mScrollerY.startScroll(oldY, scrollY - oldY);
        }
        else
        {
            scrollTo(scrollX, scrollY);
        }
        invalidate();
    }

    /**
     * Example: the left inset grows from 0 to 20 while scrollX is 0, so the new position is 0 + 0
     * - 20 = -20, the new minimum. That shifted position is applied without clamping. When neither
     * left nor top changed, validateScroll(false) instead jumps back into the new range, which
     * covers a right or bottom inset change.
     */
    public final void setContentInset(int left, int top, int right, int bottom)
    {
        // A change of the left or top inset shifts the scroll position so
        // that the content stays in place.

        boolean scrollChanged = false;

        int oldX = getScrollX();
        if (mContentInsetLeft != left)
        {
            oldX += mContentInsetLeft - left;
            scrollChanged = true;
        }

        int oldY = getScrollY();
        if (mContentInsetTop != top)
        {
            oldY += mContentInsetTop - top;
            scrollChanged = true;
        }

        mContentInsetLeft = left;
        mContentInsetTop = top;
        mContentInsetRight = right;
        mContentInsetBottom = bottom;

        if (scrollChanged)
        {
            scrollTo(oldX, oldY);
        }
        else
        {
            validateScroll(false);
        }
    }

    /**
     * Largest x scroll: content width plus right inset minus view width, never less than minus the
     * left inset. Example: width 400, content 1000 and no insets give 600; content 300 gives
     * max(0, -100) = 0, so there is no room to scroll.
     */
    public final int computeMaxScrollX()
    {
        return Math.max(-mContentInsetLeft, mContentWidth + mContentInsetRight - mProxy.mBounds.right);
    }

    /**
     * Vertical counterpart of computeMaxScrollX, using content height, the top and bottom insets
     * and the view height.
     */
    public final int computeMaxScrollY()
    {
        return Math.max(-mContentInsetTop, mContentHeight + mContentInsetBottom - mProxy.mBounds.bottom);
    }

    // endregion



    // region Methods

    public static native void onContentOffsetChanged(long nativePtr, int x, int y);
    /**
     * Native callbacks keyed by the proxy's native pointer. The SizeF form of onDraggingEnded
     * receives the proposed end offset, and its fields are read back afterwards as the offset to
     * animate to.
     */
    public static native void onDraggingBegan(long nativePtr);
    public static native void onDraggingEnded(long nativePtr, boolean willDecelerate);
    public static native void onDraggingEnded(long nativePtr, SizeF inOutTargetContentOffset);
    public static native void onDecelerateEnded(long nativePtr);


    // region Scroll

    @Override
    public ViewProxy<?> getStub()
    {
        return mProxy;
    }

    @Override
    public final void readdView(ViewProxy<?> viewProxy, int atIndex)
    {
        // Moves an attached child to a new index by detaching and reattaching it with its own
        // layout params, rather than a full remove and add.
        View view = viewProxy.mView;
        detachViewFromParent(view);
        attachViewToParent(view, atIndex, view.getLayoutParams());
    }

    /**
     * Maps a finger x to a scroll x by adding the finger's reversed travel from mDragX to
     * mDragScrollX. Past either edge the overshoot is cut to a third when horizontal bouncing is
     * on, and pinned to the edge otherwise. Example: left inset 0, mDragScrollX 0 and the finger
     * 90 px right give -90, then -30 with bouncing or 0 without. An axis not yet dragged keeps
     * mDragScrollX.
     */
    private final int computeDragScrollX(float currentX)
    {
        int newX;
        if (!mIsDraggedX)
        {
            newX = mDragScrollX;
        }
        else
        {
            newX = (int)(mDragX - currentX + mDragScrollX);
            if (newX < -mContentInsetLeft)
            {
                if (mBouncesHorizontal)
                    newX = -mContentInsetLeft - (-mContentInsetLeft - newX) / 3;
                else
                    newX = -mContentInsetLeft;
            }
            else
            {
                int max = computeMaxScrollX();
                if (newX > max)
                {
                    if (mBouncesHorizontal)
                        newX = max + (newX - max) / 3;
                    else
                        newX = max;
                }
            }
        }
        return newX;
    }


    /**
     * Vertical counterpart of computeDragScrollX, using the top inset, computeMaxScrollY and
     * vertical bouncing.
     */
    private final int computeDragScrollY(float currentY)
    {
        int newY;
        if (!mIsDraggedY)
        {
            newY = mDragScrollY;
        }
        else
        {
            newY = (int)(mDragY - currentY + mDragScrollY);
            if (newY < -mContentInsetTop)
            {
                if (mBouncesVertical)
                    newY = -mContentInsetTop - (-mContentInsetTop - newY) / 3;
                else
                    newY = -mContentInsetTop;
            }
            else
            {
                int max = computeMaxScrollY();
                if (newY > max)
                {
                    if (mBouncesVertical)
                        newY = max + (newY - max) / 3;
                    else
                        newY = max;
                }
            }
        }
        return newY;
    }


    /**
     * Starts a gesture on DOWN: it records the finger and enters INTERCEPT. If either scroller is
     * still animating, both stop, native code hears that deceleration ended, and the drag starts
     * directly in SCROLL on the axes that were moving, so a touch catches moving content.
     */
    private final void prepareDragging(MotionEvent event)
    {
        float ptX = event.getX();
        float ptY = event.getY();

        mActivePointerId = event.getPointerId(0);

        mDragX = ptX;
        mDragY = ptY;

        // dispatchTouchEvent has reset the drag type on this DOWN, so no axis is dragged yet.
        mIsDraggedX = false;
        mIsDraggedY = false;
        mDragType = DRAG_TYPE_INTERCEPT;

        if (!mScrollerX.isFinished() || !mScrollerY.isFinished())
        {
            boolean wasFinishedX = mScrollerX.isFinished();
            boolean wasFinishedY = mScrollerY.isFinished();

            mScrollerX.abortAnimation();
            mScrollerY.abortAnimation();

            onDecelerateEnded(mProxy._nativePtr);

            mDragType = DRAG_TYPE_SCROLL;
            if (!wasFinishedX)
                mIsDraggedX = true;
            if (!wasFinishedY)
                mIsDraggedY = true;
        }
        // Read after the abort, so the drag origin is the position where the animation stopped.
        mDragScrollX = getScrollX();
        mDragScrollY = getScrollY();
    }

    // endregion



    // region Scrolling

    static private boolean canScrollHorizontallyFroyo(android.view.ViewGroup viewGroup, int x, int scrollDiff)
    {
        // Decides whether this container may take a horizontal drag at content x. It walks the
        // children whose hit rect spans x and returns false once a GalleryImageViewContainer there
        // answers true for the negated finger displacement, or once a recursion into another
        // ViewGroup, with x made relative to that child, returns false. No children, or no such
        // child, gives true.
        int count = viewGroup.getChildCount();

        if (count == 0)
            return true;

        for (int i = 0; i < count; ++i)
        {
            View child = viewGroup.getChildAt(i);
            int left, right;
            {
                // The shared rect is copied into locals before recursing, because the recursive
                // call refills it.
                child.getHitRect(mTmpRect);
                left = mTmpRect.left;
                right = mTmpRect.right;
            }

            if (x >= left && x < right)
            {
                if (child instanceof GalleryImageViewContainer)
                {
                    GalleryImageViewContainer galleryImageViewContainer = (GalleryImageViewContainer) child;
                    if (galleryImageViewContainer.mGalleryImageView.canScrollHorizontallyFroyo(-scrollDiff))
                        return false;
                }
                else if (child instanceof android.view.ViewGroup)
                {
                    android.view.ViewGroup childViewGroup = (android.view.ViewGroup) child;
                    if (!canScrollHorizontallyFroyo(childViewGroup, x - left, scrollDiff))
                        return false;
                }
            }
        }
        return true;
    }


    /**
     * Starts the horizontal drag once the x travel exceeds the slop, provided the axis can move
     * (bouncing on or content wider than the view) and the direction lock allows it. The axis is
     * marked dragged in either case, but the state becomes CANCELLED when a child under the touch
     * claims the horizontal scroll.
     */
    private final void turnOnXScrollDraggingIfNeeded(int scrollDiffX, int x, int scrollDiffXSign, boolean bypassDirectionLock)
    {
        if (!mIsDraggedX && (bypassDirectionLock || !mDirectionLocked || !mIsDraggedY))
        {
            if (mBouncesHorizontal || mContentWidth > mProxy.mBounds.right)
            {
                if (scrollDiffX > mTouchSlop)
                {
                    mIsDraggedX = true;
                    mDragType = canScrollHorizontallyFroyo(this, x, scrollDiffXSign) ? DRAG_TYPE_SCROLL : DRAG_TYPE_CANCELLED;
                }
            }
        }
    }

    /**
     * Starts the vertical drag past the slop under the same room and lock checks. With paging on
     * it is refused once x is dragged, and when accepted the state becomes NONE instead of SCROLL;
     * unless the horizontal check that follows in the same call then starts an x drag, later moves
     * are ignored until the next DOWN.
     */
    private final void turnOnYScrollDraggingIfNeeded(int scrollDiffY, boolean bypassDirectionLock)
    {
        if (!mIsDraggedY && (bypassDirectionLock || !mDirectionLocked || !mIsDraggedX))
        {
            if (mBouncesVertical || mContentHeight > mProxy.mBounds.bottom)
            {
                if (scrollDiffY > mTouchSlop)
                {
                    if (!mPagingEnabled || !mIsDraggedX)
                    {
                        mIsDraggedY = true;
                        mDragType = mPagingEnabled ? DRAG_TYPE_NONE : DRAG_TYPE_SCROLL;
                    }
                }
            }
        }
    }

    /**
     * Runs on each move until a drag is decided. The dominant axis is checked first, and the lock
     * bypass is computed before either check, so both axes can start on the same move. Example
     * with slop 16: dx 30 and dy 12 start x only, while dx 30 and dy 20 start x and then y.
     */
    private final void turnOnScrollDraggingIfNeeded(float ptX, float ptY)
    {
        if (mDragType != DRAG_TYPE_SCROLL && mDragType != DRAG_TYPE_CANCELLED)
        {
            if (mScrollingEnabled)
            {
                boolean canScrollBothAxis = !mIsDraggedX && !mIsDraggedY;
                // Signed x travel since DOWN; a positive value means the finger moved right.
                int scrollDiffXSign = (int)(ptX - mDragX);
                int scrollDiffX = Math.abs(scrollDiffXSign);
                int scrollDiffY = (int)Math.abs(ptY - mDragY);
                if (scrollDiffX > scrollDiffY)
                {
                    // Touch-down x plus the scroll at DOWN gives the point in content coordinates,
                    // which the children's hit rects use.
                    turnOnXScrollDraggingIfNeeded(scrollDiffX, (int)(mDragX + mDragScrollX), scrollDiffXSign, canScrollBothAxis);
                    turnOnYScrollDraggingIfNeeded(scrollDiffY, canScrollBothAxis);
                }
                else
                {
                    turnOnYScrollDraggingIfNeeded(scrollDiffY, canScrollBothAxis);
                    turnOnXScrollDraggingIfNeeded(scrollDiffX, (int)(mDragX + mDragScrollX), scrollDiffXSign, canScrollBothAxis);
                }
            }
        }
    }


    /**
     * Remembers whether a child disallowed the interception of touch events.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        mInterceptDisallowed = disallowIntercept;
        // dispatchTouchEvent reads the recorded flag after each dispatch; the request still goes
        // up to the parent.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }


    /**
     * Children get each event first through normal dispatch, and a copy then goes to the drag
     * state machine unless a child disallowed interception. Because the state changes after
     * dispatch, the move that starts a drag still reaches children, which are then cancelled
     * through the proxy, and onInterceptTouchEvent takes over from the next event. A disabled view
     * consumes nothing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        if (!isEnabled())
            return false;

        // A new gesture resets any earlier disallow request from a child, and the drag of a
        // gesture whose release that request kept from this view.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
        {
            mInterceptDisallowed = false;
            mDragType = DRAG_TYPE_NONE;
        }

        // Copied before dispatch, so the state machine sees the event as this view received it;
        // the copy is recycled right after.
        MotionEvent interceptionEvent = MotionEvent.obtain(event);
        boolean intercepted = super.dispatchTouchEvent(event);

        if (!mInterceptDisallowed)
            handleInterceptionTouchEvent(interceptionEvent);
        interceptionEvent.recycle();

        return intercepted;
    }


    /**
     * Updates velocity samples and drag state for one event without consuming it; an edge-flagged
     * DOWN is skipped, so that gesture stays in its earlier NONE state.
     */
    private final void handleInterceptionTouchEvent(MotionEvent e)
    {
        // [Pressable views] Never intercept the first DOWN event when its edge flags are set
        if (e.getAction() == MotionEvent.ACTION_DOWN && e.getEdgeFlags() != 0)
        {
            return;
        }

        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(e);

        switch (e.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_DOWN:
                // Clears any earlier samples, then re-adds the DOWN as the first sample of the new
                // gesture.
                mVelocityTracker.clear();
                mVelocityTracker.addMovement(e);
                prepareDragging(e);
                if (mDragType == DRAG_TYPE_SCROLL)
                {
                    // Cancel content touches
                    MotionEvent outEvent = MotionEvent.obtain(e);
                    outEvent.setAction(MotionEvent.ACTION_CANCEL);
                    mProxy.handleTouchEvent(outEvent);
                    outEvent.recycle();

                    // Keeps ancestors from stealing the gesture while this view scrolls; the
                    // request is withdrawn on UP or CANCEL.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    onDraggingBegan(mProxy._nativePtr);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (mDragType == DRAG_TYPE_SCROLL)
                {
                    getParent().requestDisallowInterceptTouchEvent(false);

                    final int pointerIndex = e.findPointerIndex(mActivePointerId);
                    final float ptX = e.getX(pointerIndex);
                    final float ptY = e.getY(pointerIndex);

                    mCurrentDragX = ptX;
                    mCurrentDragY = ptY;

                    // Final drag position, which can lie past an edge when bouncing is on.
                    int scrollX = computeDragScrollX(ptX);
                    int scrollY = computeDragScrollY(ptY);

                    scrollTo(scrollX, scrollY);
                    invalidate();

                    final VelocityTracker velocityTracker = mVelocityTracker;

                    boolean decelerating = false;
                    int xVelocity = 0, xMode=Overscroller.MODE_SCROLL, xDelta=0, xDuration=Overscroller.DEFAULT_DURATION,
                        yVelocity = 0, yMode=Overscroller.MODE_SCROLL, yDelta=0, yDuration=Overscroller.DEFAULT_DURATION;
                    // Velocities in pixels per second, capped at the system maximum fling
                    // velocity.
                    velocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);

                    Overscroller scrollerX = mScrollerX;
                    int minScrollX = -mContentInsetLeft;
                    int maxScrollX = computeMaxScrollX();

                    Overscroller scrollerY = mScrollerY;
                    int minScrollY = -mContentInsetTop;
                    int maxScrollY = computeMaxScrollY();

                    // For each dragged axis, an overshoot springs back to the nearest edge and
                    // otherwise a fast enough release flings; decelerating records whether any
                    // animation follows.
                    if (mIsDraggedX)
                    {
                        if (scrollX < minScrollX)
                        {
                            xDelta = minScrollX - scrollX;
                            decelerating = true;
                        }
                        else if (scrollX > maxScrollX)
                        {
                            xDelta = maxScrollX - scrollX;
                            decelerating = true;
                        }
                        else
                        {
                            xVelocity = (int) velocityTracker.getXVelocity();
                            if (!mPagingEnabled)
                            {
                                // Start scrollX
                                if (Math.abs(xVelocity) >= mMinimumVelocity)
                                {
                                    xMode = Overscroller.MODE_FLING;
                                    xDelta = scrollerX.computeFlingDelta(-xVelocity);
                                    xDuration = scrollerX.computeFlingDuration(-xVelocity);
                                    decelerating = true;
                                }
                            }
                            else
                            {
                                // Paging snaps to a multiple of the view width. finalX starts at
                                // the page below scrollX and moves up one page unless the release
                                // is slow and within half a page, or the velocity is positive.
                                // Example, width 400: slow at 520 gives 400, slow at 650 gives
                                // 800, and 650 with positive velocity gives 400.
                                int pageWidth = mProxy.mBounds.right;
                                int finalX = (scrollX / pageWidth) * pageWidth;
                                finalX += (Math.abs(xVelocity) < mMinimumVelocity &&
                                        Math.abs(scrollX - finalX) <= pageWidth / 2) ?
                                        0 : (xVelocity > 0 ? 0 : pageWidth);

                                // The page target is kept between 0 and computeMaxScrollX.
                                if (finalX < 0) finalX = 0;
                                else if (finalX > maxScrollX) finalX = maxScrollX;

                                // Start scrollX
                                xDelta = finalX - scrollX;
                                // A fast release shortens the snap to twice the distance over the
                                // speed, in milliseconds, capped at 350. Example: 280 px at 4000
                                // px/s gives 140 ms. Slow releases keep the default duration.
                                if (Math.abs(xVelocity) >= mMinimumVelocity)
                                    xDuration = Math.min(Math.abs(finalX - scrollX)*2000/Math.abs(xVelocity), 350);
                                decelerating = finalX != scrollX;
                            }
                        }
                    }

                    if (mIsDraggedY)
                    {
                        yVelocity = (int) velocityTracker.getYVelocity(mActivePointerId);

                        if (scrollY < minScrollY)
                        {
                            yDelta = minScrollY - scrollY;
                            decelerating = true;
                        }
                        else if (scrollY > maxScrollY)
                        {
                            yDelta = maxScrollY - scrollY;
                            decelerating = true;
                        }
                        else if (Math.abs(yVelocity) >= mMinimumVelocity)
                        {
                            // Start scrollY
                            yMode = Overscroller.MODE_FLING;
                            yDelta = scrollerY.computeFlingDelta(-yVelocity);
                            yDuration = scrollerY.computeFlingDuration(-yVelocity);
                            decelerating = true;
                        }
                    }

                    // Native code first learns whether deceleration follows, then gets the
                    // proposed end offset in mSizeTmp. Whatever it holds on return becomes the
                    // target, and an axis animates only if that target differs from the current
                    // position.
                    onDraggingEnded(mProxy._nativePtr, decelerating);

                    mSizeTmp.width = scrollX + xDelta;
                    mSizeTmp.height = scrollY + yDelta;
                    onDraggingEnded(mProxy._nativePtr, mSizeTmp);

                    xDelta = (int) mSizeTmp.width - scrollX;
                    if (xDelta != 0)
                        scrollerX.startScroll(xMode, scrollX, xDelta, xDuration, minScrollX, maxScrollX, mBouncesHorizontal);

                    yDelta = (int) mSizeTmp.height - scrollY;
                    if (yDelta != 0)
                        scrollerY.startScroll(yMode, scrollY, yDelta, yDuration, minScrollY, maxScrollY, mBouncesVertical);

                    invalidate();
                }

                // Velocity samples, pointer and state are reset for every UP, whether or not a
                // drag took place.
                if (mVelocityTracker != null)
                {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                mActivePointerId = INVALID_POINTER;
                mDragType = DRAG_TYPE_NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves matter only while watching for the slop or scrolling; NONE and CANCELLED
                // ignore them.
                if (mDragType != DRAG_TYPE_NONE && mDragType != DRAG_TYPE_CANCELLED)
                {
                    final int pointerIndex = e.findPointerIndex(mActivePointerId);

                    final float ptX = e.getX(pointerIndex);
                    final float ptY = e.getY(pointerIndex);

                    mCurrentDragX = ptX;
                    mCurrentDragY = ptY;

                    // Marks the move that turns watching into scrolling; only then are children
                    // cancelled and native code told that dragging began.
                    boolean wasIntercept = mDragType == DRAG_TYPE_INTERCEPT;
                    turnOnScrollDraggingIfNeeded(ptX, ptY);

                    if (mDragType == DRAG_TYPE_SCROLL)
                    {
                        if (wasIntercept)
                        {
                            // Cancel content touches
                            MotionEvent outEvent = MotionEvent.obtain(e);
                            outEvent.setAction(MotionEvent.ACTION_CANCEL);
                            mProxy.handleTouchEvent(outEvent);
                            outEvent.recycle();

                            getParent().requestDisallowInterceptTouchEvent(true);
                            onDraggingBegan(mProxy._nativePtr);
                        }

                        // Both axes follow the finger, and an axis that is not dragged stays at
                        // its drag-start offset.
                        scrollTo(computeDragScrollX(ptX), computeDragScrollY(ptY));
                    }
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (mDragType == DRAG_TYPE_SCROLL)
                {
                    getParent().requestDisallowInterceptTouchEvent(false);

                    // The active pointer may be missing from a cancel event, so the primary
                    // pointer's position is used instead.
                    final int activePointerIndex = e.findPointerIndex(mActivePointerId);
                    final float ptX;
                    final float ptY;
                    if (activePointerIndex >= 0)
                    {
                        ptX = e.getX(activePointerIndex);
                        ptY = e.getY(activePointerIndex);
                    }
                    else
                    {
                        ptX = e.getX();
                        ptY = e.getY();
                    }

                    int scrollX = computeDragScrollX(ptX);
                    int scrollY = computeDragScrollY(ptY);

                    scrollTo(scrollX, scrollY);

                    // After the drag position is applied, any overshoot animates back into range;
                    // whether that happened is reported as the deceleration flag.
                    boolean needsInvalidate = validateScroll(true);

                    onDraggingEnded(mProxy._nativePtr, needsInvalidate);

                    Overscroller scrollerX = mScrollerX;
                    Overscroller scrollerY = mScrollerY;

                    // The end offset offered to native code is where a running return animation
                    // will stop, or else the current position; a changed value moves that
                    // animation's end.
                    mSizeTmp.width = scrollerX.isFinished() ? getScrollX() : scrollerX.getFinal();
                    mSizeTmp.height = scrollerY.isFinished() ? getScrollY() : scrollerY.getFinal();
                    onDraggingEnded(mProxy._nativePtr, mSizeTmp);

                    if (!scrollerX.isFinished())
                        scrollerX.setFinal((int)mSizeTmp.width);
                    if (!scrollerY.isFinished())
                        scrollerY.setFinal((int)mSizeTmp.height);
                }

                if (mVelocityTracker != null)
                {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }

                mActivePointerId = INVALID_POINTER;
                mDragType = DRAG_TYPE_NONE;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(e);
                break;
        }
    }


    /**
     * Intercepts only after the state machine reached SCROLL on an earlier event, and never while
     * scrolling is disabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e)
    {
        return mScrollingEnabled && mDragType == DRAG_TYPE_SCROLL;
    }


    /**
     * Receives events no child consumed and, after interception, the rest of the gesture. These go
     * to the proxy until a drag owns the gesture or was cancelled, and returning true keeps the
     * stream coming here. An edge-flagged DOWN is declined, as in the interception handler.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // [Pressable views] Never handle the first DOWN event when its edge flags are set
        if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0)
            return false;

        if (mVelocityTracker == null)
            mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK)
        {
            case MotionEvent.ACTION_CANCEL:
                if (mDragType != DRAG_TYPE_SCROLL && mDragType != DRAG_TYPE_CANCELLED)
                    mProxy.handleTouchEvent(event);
                break;

            case MotionEvent.ACTION_DOWN:
                if (mDragType != DRAG_TYPE_SCROLL && mDragType != DRAG_TYPE_CANCELLED)
                    mProxy.handleTouchEvent(event);
                break;

            case MotionEvent.ACTION_UP:
                if (mDragType != DRAG_TYPE_SCROLL && mDragType != DRAG_TYPE_CANCELLED)
                    mProxy.handleTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (mDragType != DRAG_TYPE_SCROLL && mDragType != DRAG_TYPE_CANCELLED)
                    mProxy.handleTouchEvent(event);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
        }
        return true;
    }


    /**
     * Hands the drag to another finger when the active one lifts; other lifts change nothing.
     * Example: origin 50, lifted finger at 100, new finger at 300 gives origin 250, so the
     * displacement stays 50 and the content does not jump. The velocity samples are cleared
     * because they came from the lifted finger.
     */
    private final void onSecondaryPointerUp(MotionEvent e)
    {
        final int pointerIndex = (e.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = e.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId)
        {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            // TODO: Make this decision more intelligent.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mActivePointerId = e.getPointerId(newPointerIndex);
            // The drag origin moves with the finger that takes over, so the content stays put.
            mDragX += e.getX(newPointerIndex) - e.getX(pointerIndex);
            mDragY += e.getY(newPointerIndex) - e.getY(pointerIndex);
            if (mVelocityTracker != null)
                mVelocityTracker.clear();
        }
    }

    // endregion



    @Override
    protected int getHorizontalScrollbarHeight()
    {
        // Paging reserves no space for the horizontal scrollbar.
        return mPagingEnabled ? 0 : super.getHorizontalScrollbarHeight();
    }

    /**
     * Advances each running scroller and jumps to its current value, keeping an idle axis where it
     * is, then invalidates to request the next step. Once both have finished after a step,
     * onDecelerateEnded is posted to the main handler, so it runs later from the handler's queue
     * and not inside this call.
     */
    @Override
    public void computeScroll()
    {
        int x, y;
        boolean needsInvalidate = false;
        if (mScrollerX.computeScrollOffset())
        {
            x = mScrollerX.getCurr();
            needsInvalidate = true;
        }
        else
        {
            x = getScrollX();
        }

        if (mScrollerY.computeScrollOffset())
        {
            y = mScrollerY.getCurr();
            needsInvalidate = true;
        }
        else
        {
            y = getScrollY();
        }

        if (needsInvalidate)
        {
            scrollTo(x, y);
            invalidate();
            if (mScrollerX.isFinished() && mScrollerY.isFinished())
            {
                Native.thread_mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ScrollView.onDecelerateEnded(mProxy._nativePtr);
                    }
                });
            }
        }
    }

    /**
     * Stops both scrollers and brings the offset back into the allowed range, animated when
     * applyScroll is true and by a jump otherwise. Returns true only if an axis was out of range.
     * Example: left inset 0 and scrollX -30 give a 30 px animation to 0, or an immediate scroll to
     * 0.
     */
    public final boolean validateScroll(boolean applyScroll)
    {
        boolean changed = false;

        mScrollerX.abortAnimation();
        int endX = getScrollX();
        int endScrollX = endX;
        if (endX < -mContentInsetLeft)
        {
            endScrollX = -mContentInsetLeft;
        }
        else
        {
            int maxScrollX = computeMaxScrollX();
            if (endX > maxScrollX)
                endScrollX = maxScrollX;
        }

        mScrollerY.abortAnimation();
        int endY = getScrollY();
        int endScrollY = endY;
        if (endY < -mContentInsetTop)
        {
            endScrollY = -mContentInsetTop;
        }
        else
        {
            int maxScrollY = computeMaxScrollY();
            if (endY > maxScrollY)
                endScrollY = maxScrollY;
        }

        if (applyScroll)
        {
            if (endScrollX != endX)
            {
                mScrollerX.startScroll(endX, endScrollX - endX);
                invalidate();
                changed = true;
            }
            if (endScrollY != endY)
            {
                mScrollerY.startScroll(endY, endScrollY - endY);
                invalidate();
                changed = true;
            }
        }
        else
        {
            if (endScrollX != endX || endScrollY != endY)
            {
                scrollTo(endScrollX, endScrollY);
                invalidate();
                changed = true;
            }
        }

        return changed;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;	// Disable bottom fade.
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;	// Disable top fader.
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Scrollbar ranges are the content size alone, without insets.
        return mContentHeight;
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return mContentWidth;
    }


    /**
     * Paging also turns on horizontal bouncing and hides the horizontal scrollbar; turning paging
     * off leaves both as they are and unfreezes the direction lock setting.
     */
    public final void enablePaging(boolean enable) {
        mPagingEnabled = enable;
        if (enable) {
            mBouncesHorizontal = enable;
            setHorizontalScrollBarEnabled(false);
        }
    }


    /**
     * While disabled, moves never start a drag and onInterceptTouchEvent returns false.
     */
    public final void enableScrolling(boolean enable) {
        mScrollingEnabled = enable;
    }


    public final void enableDirectionLock(boolean enable) {
        // Ignored while paging is enabled
        if (!mPagingEnabled)
            mDirectionLocked = enable;
    }


    public final void enableHorizontalBouncing(boolean enable) {
        mBouncesHorizontal = enable;
    }


    public final void enableVerticalBouncing(boolean enable) {
        mBouncesVertical = enable;
    }


    @Override
    public int getMinimumHeight() {
        // Uses the suggested minimum height, which also considers the background's minimum height.
        return super.getSuggestedMinimumHeight();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The proxy sizes the view from the spec sizes alone, ignoring their modes, and its bounds
        // become the measured size.
        mProxy.onMeasure(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(mProxy.mBounds.right, mProxy.mBounds.bottom);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // Child placement is left to the proxy; the frame edges passed in are not used.
        mProxy.layoutSubviews();
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // Each real offset change is sent to native code, and the proxy then remeasures and lays
        // out its children.
        if (l != mOldContentOffsetX || t != mOldContentOffsetY) {
            mOldContentOffsetX = l;
            mOldContentOffsetY = t;
            onContentOffsetChanged(mProxy._nativePtr, mOldContentOffsetX, mOldContentOffsetY);
            mProxy.measureChildViews();
            mProxy.layoutSubviews();
        }
    }


    @Override
    public boolean isOpaque() {
        // The proxy is still null for any call made before the constructor assigns it; the view
        // then reports itself opaque.
        return mProxy == null ? true : mProxy._opaque;
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The proxy draws before the default child drawing here, as it does before the view's own
        // drawing in draw.
        mProxy.dispatchDraw(canvas);
        super.dispatchDraw(canvas);
    }



    @Override
    public void draw(Canvas canvas) {
        mProxy.draw(canvas);
        super.draw(canvas);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The default onDraw runs only when the proxy reports that it did not handle the drawing.
        if (!mProxy.onDraw(canvas))
            super.onDraw(canvas);
    }

    // endregion



    // region Events

    @Override
    protected void onAttachedToWindow()
    {
        // The proxy is told after the framework's own attach work, and likewise after detach.
        super.onAttachedToWindow();
        mProxy.didAttachToWindow();
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        mProxy.didDetachFromWindow();
    }

    // endregion
}
