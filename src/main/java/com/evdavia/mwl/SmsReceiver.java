package com.evdavia.mwl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

/**
 * Hands each incoming SMS, its parts joined, to native code; a message that native code consumes
 * is not passed on to other receivers.
 */
public class SmsReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Object[] pdus = (Object[]) intent.getExtras().get("pdus");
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
