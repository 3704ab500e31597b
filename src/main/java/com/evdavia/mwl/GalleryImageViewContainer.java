/*
 * Hosts a GalleryImageView as the first child of a native-backed view group. Clicks on the image
 * view go to native code, and the proxy sets its bitmap and shifts child indexes past it.
 */
package com.evdavia.mwl;

import android.graphics.Bitmap;
import android.view.View;

public class GalleryImageViewContainer extends ViewGroup implements View.OnClickListener {
  public GalleryImageView mGalleryImageView;
  
  public GalleryImageViewContainer(long nativePtr) {
    super.initialize(new Proxy(this, false, nativePtr));
    mGalleryImageView = new GalleryImageView(Activity.mMainActivity);
    // Clicks on the image view reach onClick, which passes the stub's native pointer to
    // native_onClick.
    mGalleryImageView.setOnClickListener(this);
    this.addView(mGalleryImageView);
  }
  
  @Override
  public void onClick(View view) {
    native_onClick(mStub._nativePtr);
  }
  
  public static native void native_onClick(long nativePtr);
  
  public static class Proxy extends ViewGroupProxy<GalleryImageViewContainer> {
    public Proxy(GalleryImageViewContainer instance, boolean delayedTouch, long nativePtr) {
      super(instance, delayedTouch, nativePtr);
    }
    
    // Child views are placed after the gallery image view.
    @Override
    public void addView(ViewProxy<?> view, int index) {
      // Shifts each requested index up by one, so index 0 becomes 1 and slot 0 stays with the
      // image view added in the constructor.
      super.addView(view, index+1);
    }
    
    public void setImage(Bitmap bitmap) {
      mView.mGalleryImageView.setImageBitmap(bitmap);
    }

  }

}
