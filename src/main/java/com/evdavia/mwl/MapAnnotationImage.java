package com.evdavia.mwl;

import android.graphics.Bitmap;

//Auxiliary class to hold images within map annotations.
public class MapAnnotationImage {
  /**
   * centerX and centerY hold the anchor point inside the bitmap.
   */
  Bitmap mBitmap;
  int centerX;
  int centerY;
}
