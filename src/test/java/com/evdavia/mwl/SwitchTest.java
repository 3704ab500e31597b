package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** The switch. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {
  @Test
  public void onlyTheUsersToggleReachesTheCore() {
    CoreLog.launch();
    // The 50 passed here comes back in the core log as nativePtr=50.
    Switch view = new Switch(50);
    SwitchViewProxy proxy = (SwitchViewProxy) view.mStub;
    proxy.setLayout(0, 0, 100, 40, 0);
    Activity.mKeyWindow.getStub().addView(proxy, 0);
    CoreLog.idle();
    assertEquals(view.mSwitchView, view.getChildAt(0));
    assertEquals(100, view.mSwitchView.getWidth());
    CoreLog.clear();

    // A change made from code stays silent, so the core never hears its own update echoed back.
    proxy.setChecked(true);
    assertTrue(proxy.isChecked());
    assertEquals(List.of(), CoreLog.lines());

    // A click by the user flips the state and is reported once.
    view.mSwitchView.performClick();
    assertFalse(proxy.isChecked());
    assertEquals(List.of("native_onCheckedChanged nativePtr=50 checked=false"), CoreLog.lines());
  }
}
