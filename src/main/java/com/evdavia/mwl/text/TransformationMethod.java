/*
 * Android's text transformation contract, extended with a switch for whether a transformation may
 * change the text length.
 */
package com.evdavia.mwl.text;

import android.graphics.Rect;
import android.view.View;

public interface TransformationMethod extends android.text.method.TransformationMethod {
  @Override
  CharSequence getTransformation (CharSequence source, View view);
  
  @Override
  void onFocusChanged (View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect);

  void setLengthChangesAllowed (boolean allowed);
}
