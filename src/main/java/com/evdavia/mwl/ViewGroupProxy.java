package com.evdavia.mwl;

import android.view.View;

/**
 * Proxy managing an {@link android.view.ViewGroup} and its child views.
 * @param <T> The type of the view group managed by this proxy.
 */
public class ViewGroupProxy<T extends android.view.ViewGroup & ViewAbstract> extends ViewProxy<T> {

    public ViewGroupProxy(T view, boolean delayedTouch, long nativePtr) {
        super(view, delayedTouch, nativePtr);
    }

    /**
     * Adds a view as a child of the underlying {@link android.view.ViewGroup} instance.
     * Use {@link com.evdavia.mwl.ViewGroup#readdView(com.evdavia.mwl.ViewProxy, int)} in case the
     * view was already added.
     * @param view The subview to be added.
     * @param index Position to be used in relation to siblings.
     * @see com.evdavia.mwl.ViewGroup#readdView(com.evdavia.mwl.ViewProxy, int)
     */
    @Override
    public void addView(ViewProxy<?> view, int index) {
        // The child is measured against this group's current bounds before it is added, so it has
        // a frame at its first layout.
        view.measureFrame(mBounds.right, mBounds.bottom);
        mView.addView(view.mView, index);
    }

    /**
     * Removes a view as a child of the underlying {@link android.view.ViewGroup} instance.
     * @param view The subview to be removed.
     */
    @Override
    public void removeView(ViewProxy<?> view) {
        // Animations are cancelled before removal, so none keeps running on a detached view.
        view.cancelAnimations();
        mView.removeView(view.mView);
    }

    /**
     * Wrapped children measure their own frames against the given size. Plain Android views get
     * exact specs of that size.
     */
    @Override
    protected void measureChildFrames(int width, int height) {
        for (int i = 0, cnt = mView.getChildCount(); i < cnt; i++) {
            android.view.View child = mView.getChildAt(i);
            if (child instanceof ViewAbstract) {
                ViewProxy<?> subview = ((ViewAbstract)child).getStub();
                subview.measureFrame(width, height);
            }
            else {
                // Assume the subview is a Native Android View
                // with its layout params attribute already set.
                child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void measureChildViews() {
        // Measure children exactly to the bounds.
        int widthSpec = View.MeasureSpec.EXACTLY | mBounds.right;
        // OR-ing the mode with the size gives the same value as MeasureSpec.makeMeasureSpec while
        // the size fits the spec's size bits, e.g. EXACTLY | 480 for a bounds right of 480.
        int heightSpec = View.MeasureSpec.EXACTLY | mBounds.bottom;
        for (int i = 0, cnt = mView.getChildCount(); i < cnt; i++) {
            android.view.View child = mView.getChildAt(i);
            child.measure(widthSpec, heightSpec);
        }
    }

    /**
     * Wrapped children lay out from their own frames. Any other view is stretched over the full
     * bounds.
     */
    public void layoutSubviews() {
        for (int i = 0, cnt = mView.getChildCount(); i < cnt; i++) {
            android.view.View child = mView.getChildAt(i);
            if (child instanceof ViewAbstract) {
                ViewProxy<?> subview = ((ViewAbstract)child).getStub();
                subview.layout();
            }
            else {
                // Assume the subview is a Native Android View; it fills the bounds.
                child.layout(0, 0, mBounds.right, mBounds.bottom);
            }
        }
    }

    /**
     * Same pass, but leaves plain Android views where they are. Use it when the subclass places
     * those views itself.
     */
    public final void layoutSubviewsWithoutUnknownViews() {
        for (int i = 0, cnt = mView.getChildCount(); i < cnt; i++) {
            android.view.View child = mView.getChildAt(i);
            if (child instanceof ViewAbstract) {
                ViewProxy<?> subview = ((ViewAbstract)child).getStub();
                subview.layout();
            }
        }
    }
}
