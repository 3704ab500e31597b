/*
 * TextPaint subclass that maps small integer codes for blend modes, line caps and joins onto
 * Android paint settings. Its defaults are anti-aliasing, bitmap filtering, subpixel text, butt
 * caps, miter joins and a miter limit of 1000, and reset restores them. getEmptyPaint hands out
 * one Paint per thread, created on first use. strokeColor and fillColor are plain fields that the
 * shown code only sets to black.
 */
package com.evdavia.mwl;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.text.TextPaint;

public class Paint extends TextPaint {
  public static final int BLEND_MODE_NORMAL       =  0;
  public static final int BLEND_MODE_SOURCE_IN    =  1;
  public static final int BLEND_MODE_SOURCE_ATOP  =  2;
  public static final int BLEND_MODE_MULTIPLY     =  4;
  public static final int BLEND_MODE_DARKEN       =  5;
  public static final int BLEND_MODE_SCREEN       =  6;

  public static final int LINE_CAP_BUTT     = 0;
  public static final int LINE_CAP_ROUND    = 1;
  public static final int LINE_CAP_SQUARE   = 2;

  public static final int LINE_JOIN_BEVEL   = 0;
  public static final int LINE_JOIN_MITER   = 1;
  public static final int LINE_JOIN_ROUND   = 2;

  public int strokeColor = Color.BLACK;
  public int fillColor   = Color.BLACK;

  /**
   * Each thread gets its own instance, and repeated calls on the same thread return the same
   * object.
   */
  private static ThreadLocal<Paint> mEmptyPaints = new ThreadLocal<Paint>();

  static Paint getEmptyPaint() {
    Paint paint = mEmptyPaints.get();
    if(paint == null) {
      paint = new Paint();
      mEmptyPaints.set(paint);
    }
    return paint;
  }

  /**
   * Builds a new Xfermode on each call.
   */
  static final Xfermode getXferMode(int blendMode) {
    PorterDuffXfermode xfmode = null;
    switch (blendMode) {
      case BLEND_MODE_DARKEN:      { xfmode = new PorterDuffXfermode(PorterDuff.Mode.DARKEN);      break; }
      case BLEND_MODE_MULTIPLY:    { xfmode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);    break; }
      case BLEND_MODE_SCREEN:      { xfmode = new PorterDuffXfermode(PorterDuff.Mode.SCREEN);      break; }
      case BLEND_MODE_SOURCE_ATOP: { xfmode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);   break; }
      case BLEND_MODE_SOURCE_IN:   { xfmode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);     break; }
    }
    // Codes without a case, such as BLEND_MODE_NORMAL (0) or 3, leave xfmode null.
    return xfmode;
  }

  public Paint() {
    this.setFlags(Paint.ANTI_ALIAS_FLAG |
      Paint.FILTER_BITMAP_FLAG|
      Paint.SUBPIXEL_TEXT_FLAG);

    this.setStrokeCap(android.graphics.Paint.Cap.BUTT);
    this.setStrokeJoin(android.graphics.Paint.Join.MITER);
    // A miter limit of 1000 keeps nearly every corner mitered rather than beveled.
    this.setStrokeMiter(1000);
  }

  @Override
  public void reset() {
    super.reset();
    // Repeats the constructor's settings, because super.reset() restores the platform defaults and
    // drops them.
    this.setFlags(Paint.ANTI_ALIAS_FLAG |
      Paint.FILTER_BITMAP_FLAG |
      Paint.SUBPIXEL_TEXT_FLAG);
    this.setStrokeCap(android.graphics.Paint.Cap.BUTT);
    this.setStrokeJoin(android.graphics.Paint.Join.MITER);
    this.setStrokeMiter(1000);
  }

  void mwl_setFont(Typeface font, float size) {
    this.setTypeface(font);
    this.setTextSize(size);
  }
  void mwl_setStrokeCap(int strokeCap) {
    // Unknown codes match no case and leave the current cap unchanged.
    switch (strokeCap) {
      case LINE_CAP_BUTT:   this.setStrokeCap(android.graphics.Paint.Cap.BUTT);    break;
      case LINE_CAP_ROUND:  this.setStrokeCap(android.graphics.Paint.Cap.ROUND);   break;
      case LINE_CAP_SQUARE: this.setStrokeCap(android.graphics.Paint.Cap.SQUARE);  break;
    }
  }
  void mwl_setStrokeJoin(int strokeJoin) {
    // Unknown codes match no case and leave the current join unchanged.
    switch (strokeJoin) {
      case LINE_JOIN_BEVEL: this.setStrokeJoin(android.graphics.Paint.Join.BEVEL); break;
      case LINE_JOIN_MITER: this.setStrokeJoin(android.graphics.Paint.Join.MITER); break;
      case LINE_JOIN_ROUND: this.setStrokeJoin(android.graphics.Paint.Join.ROUND); break;
    }
  }
  void mwl_setBlendMode(int mode) {
    // A null Xfermode clears any blend mode, so BLEND_MODE_NORMAL brings back plain source-over
    // drawing.
    this.setXfermode(getXferMode(mode));
  }
}
