/*
 * Android Handler that can hold back messages: while paused, dispatchMessage queues copies instead
 * of handling them, and resume sends them again in arrival order.
 */
package com.evdavia.mwl;

import android.os.Handler;
import android.os.Message;

import java.util.LinkedList;

public class ManagedHandler extends Handler {
  LinkedList<Message> mMessageQueue = new LinkedList<>();
  boolean mIsPaused = false;
  
  public synchronized void pause() {
    mIsPaused = true;
  }
  
  public synchronized void resume() {
    mIsPaused = false;
    while(!mMessageQueue.isEmpty()) {
      // sendMessage puts each message back on the looper queue, so it is handled later rather than
      // inside resume.
      this.sendMessage(mMessageQueue.removeFirst());
    }
  }
  
  // While paused, messages are copied and queued until resume is called.
  @Override
  public void dispatchMessage(Message msg) {
    if(mIsPaused) {
      // The copy outlives the original, which the looper may recycle once dispatch returns.
      mMessageQueue.add(Message.obtain(msg));
    } else {
      super.dispatchMessage(msg);
    }
  }
}
