/*
 * View group backed by an ImageViewProxy, which can also start out showing a bitmap as its layer.
 */
package com.evdavia.mwl;

import android.graphics.Bitmap;

public class ImageView extends ViewGroup {

	public ImageView(long nativePtr) {
		super();
		super.initialize(new ImageViewProxy(this,false,nativePtr));
	}
  
  public ImageView(Bitmap bitmap, long nativePtr) {
    super();
    super.initialize(new ImageViewProxy(this,false,nativePtr));
    if(bitmap != null) {
      ViewBitmapLayer layer = new ViewBitmapLayer(bitmap);
      mStub.setLayer(layer);
      // Lays the view out at the origin, sized to the layer's bounds; a null bitmap sets neither
      // layer nor layout.
      mStub.setLayout(0,0,layer.mBounds.right,layer.mBounds.bottom,LayoutFlags.NONE);
    }
  }
  
}
