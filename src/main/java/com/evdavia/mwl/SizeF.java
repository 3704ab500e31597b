/*
 * Provides per-thread scratch objects: a width/height pair, a Rect and a RectF. Each is created
 * the first time a thread asks for it and is reused on every later request from that thread.
 * Callers share that one instance, so a later request reuses the object an earlier caller got.
 */
package com.evdavia.mwl;

import android.graphics.Rect;
import android.graphics.RectF;

public class SizeF {
	static ThreadLocal<SizeF> values = new ThreadLocal<SizeF>();
    static ThreadLocal<Rect> rects = new ThreadLocal<Rect>();
    static ThreadLocal<RectF> rectFs = new ThreadLocal<RectF>();
	public float width, height;
	
	static SizeF getValue(){
        SizeF value = values.get();
        if(value == null){
            value = new SizeF();
            values.set(value);
        }
        return value;
    }
    
    static Rect getRect(){
        Rect value = rects.get();
        if(value == null){
            value = new Rect();
            rects.set(value);
        }
        return value;
    }
    
    static RectF getRectF(){
        RectF value = rectFs.get();
        if(value == null){
            value = new RectF();
            rectFs.set(value);
        }
        return value;
    }
}
