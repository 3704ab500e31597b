/*
 * Proxy for ImageView that replaces the view's layer with one built from a bitmap.
 */
package com.evdavia.mwl;

import android.graphics.Bitmap;

public class ImageViewProxy extends ViewGroupProxy<ImageView> {

  public ImageViewProxy(ImageView instance, boolean delayedTouch, long nativePtr) {
    super(instance, delayedTouch, nativePtr);
  }

  void setBitmap(Bitmap bitmap) {
	  ViewBitmapLayer layer = null;
	  // A null bitmap passes a null layer to setLayer.
	  if(bitmap != null)
		  layer = new ViewBitmapLayer(bitmap);
	  this.setLayer(layer);
  }
}
