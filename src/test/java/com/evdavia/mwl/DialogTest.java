package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import sk.fentaro.android.app.CoreLog;

/** Message boxes and action sheets. */
@RunWith(RobolectricTestRunner.class)
public class DialogTest {
  @Before
  public void launch() {
    CoreLog.launch();
    CoreLog.clear();
  }

  @Test
  public void messageBoxButtonsReachTheCoreAndReleaseIt() {
    MessageBox box = Native.messageBox_show("Title", "Text", "Cancel", "OK", 70);
    assertTrue(box.isShowing());
    box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    CoreLog.idle();
    assertEquals(List.of("messageBox_onButtonClicked ptr=70 buttonIndex=1 cancelled=false",
        "messageBox_releaseNativePtr ptr=70"), CoreLog.lines());

    CoreLog.clear();
    MessageBox other = Native.messageBox_show("Title", "Text", "Cancel", "OK", 71);
    other.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    CoreLog.idle();
    assertEquals(List.of("messageBox_onButtonClicked ptr=71 buttonIndex=0 cancelled=true",
        "messageBox_releaseNativePtr ptr=71"), CoreLog.lines());

    CoreLog.clear();
    Native.messageBox_dismiss(Native.messageBox_show("Title", "Text", null, "OK", 72));
    CoreLog.idle();
    assertEquals(List.of("messageBox_releaseNativePtr ptr=72"), CoreLog.lines());
  }

  @Test
  public void actionSheetReportsTheChosenRowOrCancel() {
    AlertDialog sheet = Native.actionSheet_show(80, "Share", new String[] {"Mail", "SMS"}, "Cancel");
    shadowOf(sheet).clickOnItem(1);
    CoreLog.idle();
    assertEquals(List.of("actionSheet_onFinished ptr=80 buttonIndex=1", "actionSheet_onDismissed ptr=80"), CoreLog.lines());

    CoreLog.clear();
    AlertDialog cancelled = Native.actionSheet_show(81, "Share", new String[] {"Mail"}, "Cancel");
    cancelled.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    CoreLog.idle();
    assertEquals(List.of("actionSheet_onFinished ptr=81 buttonIndex=-1", "actionSheet_onDismissed ptr=81"), CoreLog.lines());

    CoreLog.clear();
    AlertDialog backed = Native.actionSheet_show(82, "Share", new String[] {"Mail"}, "Cancel");
    backed.cancel();
    CoreLog.idle();
    assertEquals(List.of("actionSheet_onFinished ptr=82 buttonIndex=-1", "actionSheet_onDismissed ptr=82"), CoreLog.lines());
  }

  private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
    return (ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog);
  }
}
