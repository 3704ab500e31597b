/*
 * Lays out text with Android's StaticLayout and draws it inside a fixed box, with an optional
 * "..." on the last line that fits. The constructor walks the laid-out lines and stops at the
 * first one whose bottom passes the height limit. As it goes it records how many lines are
 * visible, the bottom of the last of them, each one's width and the widest. When lines are hidden
 * and the ellipsis mode is set, it also records where the ellipsis cut falls. draw uses those
 * values to place the block by the alignment codes, place each line within the block, and draw the
 * lines from top to bottom.
 */
package com.evdavia.mwl;

import android.graphics.Canvas;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class TextLayout extends StaticLayout {
	
	public static final int ALIGNMENT_BEGIN = 0;
	public static final int ALIGNMENT_CENTER = 1;
	public static final int ALIGNMENT_END = 2;
	
	public static final int TRUNCATE_MODE_END_ELLIPSES = 1;
	
	static ThreadLocal<SizeF> size = new ThreadLocal<SizeF>();
	
	/**
	 * Count of leading lines that fit within the height; all lines when the height is 0 or less.
	 * draw renders only this many.
	 */
	private int _maxVisibleLinesCount = 0;
	
	public int textWidth = 0;
	public int textHeight = 0;
	
	/**
	 * Text index where "..." replaces the rest of the text; -1 when nothing is cut.
	 */
	private int _ellipsesCharIndex = -1;
	
	private static final int computeSpace(TextPaint paint) {
		return (int) Math.ceil(paint.measureText(" "));
	}
	
	public TextLayout(CharSequence text, 
					  TextPaint paint, 
					  int width, 
					  int height, 
					  int truncationMode)
	{
		// The layout wraps at the requested width plus one space, rounded up: width 100 with a
		// 4.2px space gives a wrap width of 105.
		super(text, paint, 
				width + computeSpace(paint), Alignment.ALIGN_NORMAL, 
				1.0f, 0.0f, false);
		
		_constrainedWidth = width;
		_constrainedHeight = height;
		
		int linesCount = getLineCount();
		// Sized for every line, but only visible lines get a width; entries past the last visible
		// line stay 0.
		_lineWidths = new int[linesCount];
		
		for(int i = 0; i < linesCount; i++) {
			int lineBottom = getLineBottom(i);
			
			// A height of 0 or less means no vertical limit.
			if(height > 0 && lineBottom > height) {
				break;
			}
			
			_maxVisibleLinesCount++;
			textHeight = lineBottom;
			
			int lineWidth = (int) Math.ceil(getLineMax(i));
			
			// A line is last when it ends the text or when the line after it would pass the height
			// limit.
			boolean lastLine = (i + 1 == linesCount || 
					  (height > 0 && getLineBottom(i + 1) > height));
			
			// the last visible line is cut so that "..." fits behind it
			if(lastLine && truncationMode == TRUNCATE_MODE_END_ELLIPSES && i+1 < linesCount) {
				int ellipsesWidth = (int) Math.ceil(paint.measureText("..."));
				int start = getLineStart(i);
				int end = getLineVisibleEnd(i);
				String s = TextUtils.substring(text, start, end);
				
				if(width > ellipsesWidth) {
					float[] wds = new float[1];
					// breakText counts how many characters of the line fit in the room left beside
					// "..." and stores their width in wds[0]. With width 100 and "..." measuring
					// 12, up to 88px of the line is kept.
					_ellipsesCharIndex = start + paint.breakText(s, true, width-ellipsesWidth, wds);
					lineWidth = ellipsesWidth + (int) Math.ceil(wds[0]);
				}else {
					// When "..." alone fills the width, no character of the line is kept and it
					// draws as just "...".
					_ellipsesCharIndex = start;
					lineWidth = ellipsesWidth;
				}
			}
			
			_lineWidths[i] = lineWidth;
			
			if(lineWidth > textWidth) {
				textWidth = lineWidth;
			}
			
			if(lastLine) {
				break;
			}
		}
	}
	
	private final int _constrainedWidth;
	private final int _constrainedHeight;
	private final int[] _lineWidths;
	
	public void draw(Canvas canvas, Paint pt,
					 float x, float y, 
					 int horizontalAlignment,
					 int verticalAlignment)
	{
		android.graphics.Paint.FontMetricsInt fm = pt.getFontMetricsInt();
		
		// move from the top of the text to its baseline
		y -= fm.ascent;
		
		// Offsets the whole block inside the constrained box, using integer division: a box height
		// of 50 with textHeight 30 centres at +10. When the text is taller than the box, the
		// offset is negative.
		switch(verticalAlignment) {
			case ALIGNMENT_CENTER: {
				y += (_constrainedHeight - textHeight) / 2;
			} break;
			
			case ALIGNMENT_END: {
				y += _constrainedHeight - textHeight;
			} break;
			
			default: {
			} break;
		}
		
		switch(horizontalAlignment) {
			case ALIGNMENT_CENTER: {
				x += (_constrainedWidth - textWidth) / 2;
			} break;
			
			case ALIGNMENT_END: {
				x += _constrainedWidth - textWidth;
			} break;
			
			default: {
			} break;
		}
		
		CharSequence text = getText();
		
		// Each line is first placed within textWidth using its own width; the block itself was
		// already placed within the box above.
		for(int i = 0; i < _maxVisibleLinesCount; i++) {
			int start = getLineStart(i);
			int end = getLineVisibleEnd(i);
			
			String line = null;
			
			boolean ellipsesLine = false;
			
			// The ellipsis line is the first line whose visible end passes the cut index. It is
			// also the last visible line when the cut falls exactly at that line's end.
			if(_ellipsesCharIndex >= 0 && 
				(end > _ellipsesCharIndex || 
					(i+1 == _maxVisibleLinesCount && end == _ellipsesCharIndex)))
			{	
				ellipsesLine = true;
			}
			
			float xp = x;
			
			switch(horizontalAlignment) {
				case ALIGNMENT_CENTER: {
					xp += (textWidth - _lineWidths[i]) / 2;
				} break;

				case ALIGNMENT_END: {
					xp += textWidth - _lineWidths[i];
				} break;

				default: {
				} break;
			}
			
			if(ellipsesLine) {
				line = text.subSequence(start, _ellipsesCharIndex).toString();
				line = line.concat("...");
				
				canvas.drawText(line, 
								xp, y, pt);
			}
			else {
				canvas.drawText(text, 
								start,
								end,
								xp,
								y,
								pt);
			}
			
			// Steps down by this line's own height, top to bottom, so the next baseline follows
			// the layout's line spacing.
			y += (getLineBottom(i) - getLineTop(i));
		}
	}
}
