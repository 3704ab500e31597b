/*
 * Shows a modal alert dialog for native code and reports button presses back to it through a
 * native pointer. show builds the dialog on the main activity, adding a cancel or OK button only
 * when its title is given, stores the pointer and returns the dialog, or null if anything throws.
 * dismiss posts a release of the pointer to the main handler, and finalize posts one too if the
 * pointer is still set.
 */
package com.evdavia.mwl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

public class MessageBox extends AlertDialog {
  public static final int BUTTON_CANCEL =  0;
  public static final int BUTTON_OK     =  1;

  private long mNativePtr = 0;

  protected MessageBox(Context context) {
    super(context);
  }

  public static MessageBox show(String title, String message, String cancelButtonTitle,
                         String okButtonTitle, long nativePtr) {
    MessageBox msgbox = null;
    try {
      final MessageBox messageBox = new MessageBox(Activity.mMainActivity);
      msgbox = messageBox;
      messageBox.setTitle(title);
      messageBox.setMessage(message);
      // With cancelable off, the back key can't close the dialog, so it closes only through a
      // button.
      messageBox.setCancelable(false);

      if (cancelButtonTitle != null) {
        messageBox.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonTitle,
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
              // The pointer is kept for the release that follows in dismiss.
              Native.messageBox_onButtonClicked(messageBox.mNativePtr, BUTTON_CANCEL, true);
            }
          });
      }

      if (okButtonTitle != null) {
        messageBox.setButton(DialogInterface.BUTTON_POSITIVE, okButtonTitle,
          new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which) {
              Native.messageBox_onButtonClicked(messageBox.mNativePtr, BUTTON_OK, false);
            }
          });
      }

      // Set after the buttons are built, but the listeners read this field only when clicked, so
      // they see this value.
      messageBox.mNativePtr = nativePtr;
      messageBox.show();
    } catch (Throwable e) {
      msgbox = null;
    }
    return msgbox;
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // dismiss hides the window, but doesn't destroy it. It can be shown again.
    // The native ptr is released afterwards on the main handler.
    Native.thread_mainHandler.post(
      new Runnable(){
        public void run() {
          Native.messageBox_releaseNativePtr(mNativePtr);
          mNativePtr = 0;
        }
      });
  }

  protected void finalize() throws Throwable {
    if(mNativePtr != 0) {
      final long nativePtr = mNativePtr;
      // Cleared first so this object posts the release at most once; the posted task releases the
      // local copy.
      mNativePtr = 0;
      Log.w("mwlMEM", "Releasing MessageBox native object from finalize method.");
      Native.thread_mainHandler.post(
          new Runnable(){
            public void run() {
              Native.messageBox_releaseNativePtr(nativePtr);
            }
          });
    }
    super.finalize();
  }
}
