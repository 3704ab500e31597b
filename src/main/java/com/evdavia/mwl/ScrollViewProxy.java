/*
 * Exposes a ScrollView's content size, scroll offset, insets and scrolling switches through a
 * proxy that holds the view and a native pointer. Nearly every call forwards directly to the view.
 * setContentSize writes the view's content fields itself, then revalidates the scroll position and
 * requests a layout.
 */
package com.evdavia.mwl;

public class ScrollViewProxy extends ViewGroupProxy<ScrollView>{
    
    public ScrollViewProxy(ScrollView view,boolean delayedTouch, long ptr) {
		super(view,delayedTouch,ptr);
		// Turns on the inherited clip flag for every scroll view proxy.
		this.mClipsChildrenToBounds = true;
	}
	
    public int getContentWidth(){
        return this.mView.mContentWidth;
    }
    
    public int getContentHeight(){
        return this.mView.mContentHeight;
    }
	
	public void setContentOffset(int x,int y, boolean animated){
		this.mView.scrollTo(x, y,animated);
	}
	
	public void setContentSize(int width, int height){
        // The method acts only on a real change, so repeating the same size neither revalidates
        // the scroll nor lays out again.
        if(this.mView.mContentWidth!=width ||
		   this.mView.mContentHeight!=height){
			this.mView.mContentWidth = width;
			this.mView.mContentHeight = height;	
			// Revalidation runs after both fields are written, so the scroll position is checked
			// against the new size.
			this.mView.validateScroll(false);
            this.requestLayout();
		}
	}
    
    public int getScrollX(){
        return this.mView.getScrollX();
    }
    
    public int getScrollY(){
        return this.mView.getScrollY();
    }
	
    public void setContentInset(int left, int top, int right, int bottom){
        this.mView.setContentInset(left, top, right, bottom);
    }
    /**
     * Unlike setContentInset, this maps the inset onto the view's padding.
     */
    public void setScrollContentInset(int left, int top, int right, int bottom){
        this.mView.setPadding(left, top, right, bottom);
    }
	
    public void enableDirectionLock(boolean val){
        this.mView.enableDirectionLock(val);
    }
    
    public void enableScrolling(boolean val){
        this.mView.enableScrolling(val);
    }
    
	public void enablePaging(boolean val){
        this.mView.enablePaging(val);
    }
	
	public void enableHorizontalBouncing(boolean val){
		this.mView.enableHorizontalBouncing(val);
	}
	
	public void enableVerticalBouncing(boolean val){
		this.mView.enableVerticalBouncing(val);
	}
	
	public final void setHorizontalScrollBarVisible(boolean visible){
		this.mView.setHorizontalScrollBarEnabled(visible);
    }
	
	public final void setVerticalScrollBarVisible(boolean visible){
		this.mView.setVerticalScrollBarEnabled(visible);
    }
	
}
