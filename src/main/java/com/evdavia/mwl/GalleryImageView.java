package com.evdavia.mwl;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The image view of a GalleryImageViewContainer; a scroll view asks it whether its drawn image can
 * still move before taking a horizontal drag.
 */
public class GalleryImageView extends android.widget.ImageView {
  private final RectF mImageRect = new RectF();

  public GalleryImageView(Context context) {
    super(context);
  }

  /**
   * A negative direction asks whether the image can move to show more of its left side, a
   * positive one more of its right side.
   */
  public boolean canScrollHorizontallyFroyo(int direction) {
    Drawable drawable = getDrawable();
    if (drawable == null || direction == 0) {
      return false;
    }
    mImageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    getImageMatrix().mapRect(mImageRect);
    if (direction < 0) {
      return mImageRect.left < 0;
    }
    return mImageRect.right > getWidth() - getPaddingLeft() - getPaddingRight();
  }
}
