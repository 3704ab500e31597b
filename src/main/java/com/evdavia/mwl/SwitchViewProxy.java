/*
 * Proxies a Switch view and reads or sets the checked state of its inner switch view. setChecked
 * raises mPreventOnChecked only while the state changes, then lowers it again.
 */
package com.evdavia.mwl;

public class SwitchViewProxy extends ViewGroupProxy<Switch>{
	public static final int RETURN_KEY_NEXT = 2;
	public static final int RETURN_KEY_GO = 1;
	public static final int RETURN_KEY_DEFAULT = 0;
	
	public static final int KEYBOARD_DECIMAL_PAD_WITH_RETURN_KEY = 3;
	public static final int KEYBOARD_DECIMAL_PAD = 2;
	public static final int KEYBOARD_NUMBER_PAD = 1;
	public static final int KEYBOARD_DEFAULT = 0;
	
	public SwitchViewProxy(Switch sw, boolean delayedTouch, long nativePtr) {
		super(sw, delayedTouch, nativePtr);
	}
	@Override
	public void addView(ViewProxy<?> v, int index) {
		// Caller indices are shifted up by one, so index 0 lands at position 1 and the child
		// already at position 0 stays first.
		super.addView(v, index+1);
	}
	
	public final boolean isChecked(){
		return this.mView.mSwitchView.isChecked();
	}
	public final void setChecked(boolean checked){
		Switch.SwitchView swView = this.mView.mSwitchView;
		swView.mPreventOnChecked = true;
		swView.setChecked(checked);
		swView.mPreventOnChecked = false;
	}
}
