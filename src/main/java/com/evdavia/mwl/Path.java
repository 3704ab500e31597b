/*
 * Android Path with float-argument overloads for arcs, rectangles and ovals; rectangles and ovals
 * are added clockwise.
 */
package com.evdavia.mwl;

import android.graphics.RectF;

public class Path extends android.graphics.Path {
  public void arcTo(float oval_left,  float oval_top,
                    float oval_right, float oval_bottom,
                    float startAngle, float sweepAngle) {
    // Allocates a new RectF on each call, unlike addOval below.
    this.arcTo(new RectF(oval_left, oval_top, oval_right, oval_bottom), startAngle, sweepAngle);
  }

  public void addRect(float left, float top, float right, float bottom) {
    this.addRect(left, top, right, bottom, Direction.CW);
  }

  public void addOval(float left, float top, float right, float bottom) {
    // The rectangle is filled in just before addOval reads it.
    final RectF rect = SizeF.getRectF();
    rect.set(left, top, right, bottom);
    addOval(rect, Direction.CW);
  }
}
