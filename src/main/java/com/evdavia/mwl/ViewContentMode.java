/*
 * Integer codes, numbered from zero, for how a view's content is scaled or placed within its
 * bounds.
 */
package com.evdavia.mwl;

public final class ViewContentMode {
    public static final int SCALE_TO_FILL  = 0;
    public static final int REDRAW         = 1;
    public static final int TOP_LEFT       = 2;
    public static final int ASPECT_FIT     = 3;
    public static final int ASPECT_FILL    = 4;
}
