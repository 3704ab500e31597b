package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.telephony.SmsManager;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import sk.fentaro.android.app.CoreLog;

/** Sending and receiving SMS. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
  @Before
  public void launch() {
    CoreLog.launch();
    CoreLog.clear();
  }

  @Test
  public void composeScreenOpensWhereAnSmsAppExists() {
    // Sending is reported as possible only once some activity handles an smsto: intent.
    assertEquals(false, Native.messaging_canSendSms());
    ResolveInfo app = new ResolveInfo();
    app.activityInfo = new android.content.pm.ActivityInfo();
    app.activityInfo.packageName = "sms.app";
    app.activityInfo.name = "Compose";
    shadowOf(Application.sharedInstance.getPackageManager())
        .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:123456789")), app);
    assertEquals(true, Native.messaging_canSendSms());

    // The returned request code is what later dismisses the compose screen.
    int request = Native.messaging_presentSendSmsActivity("+421900000001", "Hello");
    Intent compose = shadowOf(Activity.mMainActivity).getNextStartedActivityForResult().intent;
    assertEquals("+421900000001", compose.getStringExtra("address"));
    assertEquals("Hello", compose.getStringExtra("sms_body"));
    assertEquals("vnd.android-dir/mms-sms", compose.getType());
    Native.messaging_dismissSmsComposeActivity(request);
  }

  @Test
  public void sentResultIsMappedForTheCore() throws Exception {
    int[][] cases = {
        {Activity.RESULT_OK, Native.MESSAGING_RESULT_OK},
        {SmsManager.RESULT_ERROR_RADIO_OFF, Native.MESSAGING_RESULT_RADIO_OFF},
        {SmsManager.RESULT_ERROR_NO_SERVICE, Native.MESSAGING_RESULT_NO_SERVICE},
        {SmsManager.RESULT_ERROR_NULL_PDU, Native.MESSAGING_RESULT_INVALID_DATA},
        {SmsManager.RESULT_ERROR_GENERIC_FAILURE, Native.MESSAGING_RESULT_FAILURE}};
    for (int[] c : cases) {
      CoreLog.clear();
      // The 300 is returned in the core report as ptr=300, so each send can be matched to its
      // result.
      assertTrue(Native.messaging_sendSms("+421900000001", "Hello", 300));
      ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
      assertEquals("+421900000001", sent.getDestinationAddress());
      assertEquals("Hello", sent.getText());
      // Firing the sent intent with a result code stands in for the radio's report on the send.
      sent.getSentIntent().send(Application.sharedInstance, c[0], null);
      CoreLog.idle();
      assertEquals(List.of("messaging_onSmsSentWithResult ptr=300 result=" + c[1] + " localError=true"), CoreLog.lines());
    }
  }

  @Test
  public void twoSendsInFlightEachHearTheirOwnResult() throws Exception {
    Native.messaging_sendSms("+421900000001", "One", 301);
    android.app.PendingIntent first = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
    Native.messaging_sendSms("+421900000002", "Two", 302);
    android.app.PendingIntent second = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
    // Both sends are still pending when their intents fire, so each intent has to carry its own
    // pointer.
    first.send(Application.sharedInstance, Activity.RESULT_OK, null);
    second.send(Application.sharedInstance, SmsManager.RESULT_ERROR_NO_SERVICE, null);
    CoreLog.idle();
    assertEquals(List.of("messaging_onSmsSentWithResult ptr=301 result=" + Native.MESSAGING_RESULT_OK + " localError=true",
        "messaging_onSmsSentWithResult ptr=302 result=" + Native.MESSAGING_RESULT_NO_SERVICE + " localError=true"), CoreLog.lines());
  }

  @Test
  public void incomingSmsReachesTheCore() {
    Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
    intent.putExtra("pdus", new Object[] {deliverPdu("421900000001", "Hello "), deliverPdu("421900000001", "world")});
    // Setting the package sends the broadcast only to this app's receivers.
    intent.setPackage(Application.sharedInstance.getPackageName());
    Application.sharedInstance.sendBroadcast(intent);
    CoreLog.idle();
    // The two PDUs are joined into one message from one sender.
    assertEquals(List.of("messaging_onSmsReceived sender=+421900000001 message=Hello world"), CoreLog.lines());
  }

  /** A GSM SMS-DELIVER PDU in the default 7-bit alphabet, from an international number. */
  private static byte[] deliverPdu(String number, String text) {
    ByteArrayOutputStream pdu = new ByteArrayOutputStream();
    pdu.write(0); // no service centre
    pdu.write(0x04); // SMS-DELIVER
    // The address length counts digits, not bytes.
    pdu.write(number.length());
    // The international type is why the sender comes back with a leading "+".
    pdu.write(0x91);
    // Digits go in swapped pairs, with F padding an odd count; "421900000001" starts with the
    // bytes 0x24 and 0x91.
    String digits = number.length() % 2 == 0 ? number : number + "F";
    for (int i = 0; i < digits.length(); i += 2) {
      pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
    }
    pdu.write(0); // protocol
    pdu.write(0); // 7-bit alphabet
    pdu.writeBytes(new byte[] {0x62, 0x21, 0x21, 0x70, 0x00, 0x00, 0x00}); // time stamp
    // The user data length counts 7-bit characters, not bytes.
    pdu.write(text.length());
    int bits = 0, buffer = 0;
    for (char c : text.toCharArray()) {
      // Letters and space have the same codes in ASCII and in the 7-bit alphabet, so masking is
      // enough for this text.
      buffer |= (c & 0x7f) << bits;
      bits += 7;
      // The characters are packed low bits first; "Hello " is 6 × 7 = 42 bits, which gives five
      // full bytes here.
      while (bits >= 8) {
        pdu.write(buffer & 0xff);
        buffer >>= 8;
        bits -= 8;
      }
    }
    // The last 2 of those 42 bits go out in a sixth, partly filled byte.
    if (bits > 0) {
      pdu.write(buffer & 0xff);
    }
    return pdu.toByteArray();
  }
}
