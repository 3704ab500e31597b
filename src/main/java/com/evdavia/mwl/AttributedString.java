/*
 * A SpannableString with helpers that put font, colour and underline spans on index ranges, and
 * that measures or draws itself through TextLayout2. Measuring and drawing start from the default
 * typeface at 14 scaled by the display density, so any range without spans uses that style; at
 * density 2.0 this is 28 px.
 */
package com.evdavia.mwl;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

public class AttributedString extends SpannableString {
  
  public AttributedString(String source) {
    super(source);
  }
  
  public AttributedString(AttributedString source) {
    super(source);
  }

  /**
   * Adds a typeface span and an absolute pixel-size span over the range, plus bold or italic
   * StyleSpans when the typeface reports those styles.
   */
  public final void setFont(Typeface typeface, int size, int startIndex, int endIndex) {
    setSpan(new FontSpan(typeface), startIndex, endIndex, 0);
    setSpan(new AbsoluteSizeSpan(size), startIndex, endIndex, 0);
    if (typeface.isBold()) {
      setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, 0);
    }
    if (typeface.isItalic()) {
      setSpan(new StyleSpan(Typeface.ITALIC), startIndex, endIndex, 0);
    }
  }
  
  public final void setForegroundColor(int color, int startIndex, int endIndex) {
    setSpan(new ForegroundColorSpan(color), startIndex, endIndex, 0);
  }
  
  public final void setUnderline(int startIndex, int endIndex) {
    setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
  }

  /** Measures and draws its range in the typeface; the platform's takes a Typeface only from API 28. */
  private static final class FontSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    FontSpan(Typeface typeface) {
      mTypeface = typeface;
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
      paint.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
      paint.setTypeface(mTypeface);
    }
  }
  
  public final SizeF measureSize() {
    Paint textPaint = new Paint();
    textPaint.setTypeface(Typeface.DEFAULT);
    textPaint.setTextSize(Application.mScale * 14);

    SizeF size = SizeF.getValue();    
    // Passes 100000000 as both width and height limits, so wrapping or truncation is set by those
    // limits rather than by a caller's box.
    TextLayout2 layout = new TextLayout2(this, textPaint, 100000000, 100000000, TextLayout2.TRUNCATE_MODE_END_ELLIPSES);
    size.width = layout.mTextWidth;
    size.height = layout.mTextHeight;
    return size;
  }
  
  public final SizeF measureSize(int width, int height) {
    SizeF size = SizeF.getValue();    
    // A zero or negative width or height returns a zero size without building a layout.
    if ((width > 0) && (height > 0)) {
      Paint textPaint = new Paint();
      textPaint.setTypeface(Typeface.DEFAULT);
      textPaint.setTextSize(Application.mScale * 14);
      TextLayout2 layout = new TextLayout2(this, textPaint, width, height, TextLayout2.TRUNCATE_MODE_END_ELLIPSES);
      size.width = layout.mTextWidth;
      size.height = layout.mTextHeight;
    } else {
      size.width = 0;
      size.height = 0;
    }
    return size;
  }

  /**
   * Draws nothing for a zero or negative box; otherwise it sets a black fill at the default size
   * on the caller's paint for the layout and then restores the saved style, colour, typeface and
   * size, so the caller's paint ends unchanged.
   */
  public final void draw(Canvas canvas, Paint paint, int x, int y, int width, int height) {
    if ((width > 0) && (height > 0)) {
      // Store old paint data.
      android.graphics.Paint.Style style = paint.getStyle();
      int color = paint.getColor();
      Typeface typeface = paint.getTypeface();
      float textSize = paint.getTextSize();
      
      paint.setStyle(android.graphics.Paint.Style.FILL);
      paint.setColor(Color.BLACK);
      paint.setTypeface(Typeface.DEFAULT);
      paint.setTextSize(14 * Application.mScale);
      TextLayout2 layout = new TextLayout2(this, paint, width, height, TextLayout2.TRUNCATE_MODE_END_ELLIPSES);
      layout.draw(canvas, x, y);

      // Restore old paint data.
      paint.setStyle(style);
      paint.setColor(color);
      paint.setTypeface(typeface);
      paint.setTextSize(textSize);
    }    
  }
    
}
