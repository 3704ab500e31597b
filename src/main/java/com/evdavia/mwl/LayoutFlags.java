/*
 * Layout bit flags: the low nibble holds horizontal placement, the next nibble vertical placement,
 * and bits 0x100 and 0x200 mark flexible width and height.
 */
package com.evdavia.mwl;

public final class LayoutFlags {
  public static final int NONE            = 0x0000;
  public static final int KEEP_RIGHT      = 0x0002;
  public static final int KEEP_HCENTERED  = 0x0003;
  public static final int RIGHT_TO_LEFT   = 0x0001;
  public static final int LEFT_TO_RIGHT   = 0x0000;

  public static final int KEEP_BOTTOM   = 0x0020;
  public static final int KEEP_VCENTERED= 0x0030;
  public static final int BOTTOM_TO_TOP = 0x0010;
  public static final int TOP_TO_BOTTOM = 0x0000;

  public static final int FLEXIBLE_WIDTH  = 0x0100;
  public static final int FLEXIBLE_HEIGHT = 0x0200;

  /**
   * For example, KEEP_HCENTERED is 0x3, so flags & HPOSITION_MASK gives 3 for it and 0 for
   * LEFT_TO_RIGHT.
   */
  public static final int HPOSITION_MASK  = 0x000F;
  public static final int VPOSITION_MASK  = 0x00F0;
}
