package com.evdavia.mwl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Hands each incoming SMS, its parts joined, to native code; a message that native code consumes
 * is not passed on to other receivers.
 */
public class SmsReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Bundle extras = intent.getExtras();
    Object[] pdus = extras == null ? null : (Object[]) extras.get("pdus");
    if (pdus == null || pdus.length == 0) {
      return;
    }
    StringBuilder text = new StringBuilder();
    String sender = null;
    for (Object pdu : pdus) {
      SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
      sender = message.getOriginatingAddress();
      text.append(message.getMessageBody());
    }
    if (Native.messaging_onSmsReceived(sender, text.toString()) && isOrderedBroadcast()) {
      abortBroadcast();
    }
  }
}
