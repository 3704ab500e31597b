/*
 * Lays out text with a DynamicLayout over a SpannableStringBuilder that serves as both its base
 * and its display text, so editing the builder reflows the layout. The constructor counts the
 * lines that fit the height and records the widest line width and the last visible bottom. If some
 * lines are hidden, it then shortens the text itself: in the ellipsis mode it backs "..." off one
 * character at a time until the result fits, and otherwise it deletes everything after the last
 * visible line. draw renders the layout at a given offset.
 */
package com.evdavia.mwl;

import android.graphics.Canvas;
import android.text.DynamicLayout;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;

public class TextLayout2 extends DynamicLayout {
	
	public static final int ALIGNMENT_BEGIN = 0;
	public static final int ALIGNMENT_CENTER = 1;
	public static final int ALIGNMENT_END = 2;
	
	public static final int TRUNCATE_MODE_END_ELLIPSES = 1;
	
	static ThreadLocal<SizeF> size = new ThreadLocal<SizeF>();

	public int mTextWidth = 0;
	public int mTextHeight = 0;
	
	private static final int computeSpace(TextPaint paint) {
		return (int) Math.ceil(paint.measureText(" "));
	}
	
	private static final SpannableStringBuilder createStringBuilder(CharSequence text) {
		return new SpannableStringBuilder(text);
	}
	
	private TextLayout2(SpannableStringBuilder text, 
					  TextPaint paint, 
					  int width, int height, 
					  int truncationMode)
	{
		// The same builder is both base and display text, so the replace and delete calls below
		// change what the layout shows and its line count.
		super(text, text, paint, 
				width + computeSpace(paint), Alignment.ALIGN_NORMAL, 
				1.0f, 0.0f, false);
		
		int lines = getLineCount();
		
		int maxVisibleLines = 0;
		
		for(int i = 0; i < lines; i++) {
			int lineBottom = getLineBottom(i);
			
			// The i > 0 test always counts the first line, even when it alone is taller than the
			// height.
			if(i > 0 && height > 0 && lineBottom > height) {
				break;
			}
			
			maxVisibleLines++;
			
			int lineWidth = (int) Math.ceil(getLineWidth(i));
			
			if(lineWidth > mTextWidth) {
				mTextWidth = lineWidth;
			}
			
			mTextHeight = lineBottom;
		}
		
		// Truncation runs only when at least one line fits and at least one is hidden.
		if(maxVisibleLines > 0 && maxVisibleLines < lines) {
			if(truncationMode == TRUNCATE_MODE_END_ELLIPSES) {
				AttributedString ellipses = new AttributedString("...");
				
				int start = getLineStart(maxVisibleLines - 1);
				int end = getLineEnd(maxVisibleLines - 1);
				
				// cut the text back one character at a time until it ends in "..." on the last visible line
				for(int e = end; e >= start; e--) {
					// Each pass replaces everything from e to the end with "...", one character
					// earlier than the last pass. The text shrinks until the check below accepts
					// it or e passes the line start.
					text.replace(e, text.length(), ellipses);
					
					lines = getLineCount();
					
					// If the shortened text still spills onto line maxVisibleLines, it is cut
					// further while that line is below the height or at least as wide as the
					// width.
					if(maxVisibleLines <= lines - 1) {
						int lineBottom = getLineBottom(lines - 1);
						
						if(lineBottom > height || getLineWidth(maxVisibleLines) >= width) {
							continue;
						}
					}
					
					if(lines > 0) {
						mTextHeight = getLineBottom(lines - 1);
					}
					
					break;
				}
			}
			else {
				// Without an ellipsis, all text after the visible end of the last visible line is
				// deleted.
				int start = getLineVisibleEnd(maxVisibleLines - 1);
				int end = text.length();
				
				text.delete(start, end);
			}
		}
	}
	
	public TextLayout2(CharSequence text, 
					  TextPaint paint, 
					  int width, int height, 
					  int truncationMode)
	{
		this(createStringBuilder(text), paint, width, height, truncationMode);
	}
	
	public final void draw(Canvas c, int x, int y) {
		c.save();
		// The layout draws from its own origin, so the canvas is moved to (x, y), and restore()
		// undoes the move for later drawing.
		c.translate(x, y);
		
		super.draw(c);
		
		c.restore();
	}
	
}
