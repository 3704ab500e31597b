package com.evdavia.mwl;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Hosts the platform switch as child zero and reports a user's toggle to the native object behind
 * mStub.
 */
public class Switch extends ViewGroup {
  public SwitchView mSwitchView;

  public Switch(long nativePtr) {
    super.initialize(new SwitchViewProxy(this, false, nativePtr));
    // Added before any proxy-driven children, so it always occupies index 0.
    mSwitchView = new SwitchView(Application.sharedInstance);
    this.addView(mSwitchView);
  }

  public class SwitchView extends android.widget.Switch implements CompoundButton.OnCheckedChangeListener {
    /** Set around programmatic changes, so only a user's toggle reaches native code. */
    public boolean mPreventOnChecked = false;

    public SwitchView(Context context) {
      super(context);
      setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
      if (!mPreventOnChecked) {
        native_onCheckedChanged(mStub._nativePtr, checked);
      }
    }
  }

  public static native void native_onCheckedChanged(long nativePtr, boolean checked);
}
