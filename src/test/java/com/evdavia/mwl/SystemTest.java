package com.evdavia.mwl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HexFormat;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** The system helpers. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {
  @Before
  public void launch() {
    CoreLog.launch();
  }

  @Test
  public void directoriesAndFilesAreTheApps() throws Exception {
    String data = Native.application_getDirectory(Native.DIRECTORY_APP_DATA);
    String temp = Native.application_getDirectory(Native.DIRECTORY_TEMP);
    assertTrue(new File(data).isDirectory() && data.endsWith("app_doc"));
    assertTrue(new File(temp).isDirectory() && temp.endsWith("app_tmp"));
    assertTrue(Native.application_getDirectory(Native.DIRECTORY_DOWNLOADS) != null);
    // 0 is not a directory key, so the result is null.
    assertNull(Native.application_getDirectory(0));

    String nested = data + "/a/b";
    // Without the second argument, a missing parent makes creation fail.
    assertFalse(Native.fileManager_createDirectory(nested, false));
    assertTrue(Native.fileManager_createDirectory(nested, true));
    assertTrue(Native.fileManager_moveItem(nested, data + "/c"));
    assertFalse(Native.fileManager_itemExists(nested));
    assertTrue(Native.fileManager_removeItem(data + "/c"));
    assertFalse(Native.fileManager_itemExists(data + "/c"));
  }

  @Test
  public void assetsAreCopiedOncePerApkTime() throws Exception {
    String path = Native.application_getAssetsDirectory("web");
    File marker = new File(path, "marker");
    assertTrue(marker.getParentFile().mkdirs() || marker.getParentFile().isDirectory());
    assertTrue(marker.createNewFile());
    // Same APK time: kept as it is.
    assertEquals(path, Native.application_getAssetsDirectory("web"));
    assertTrue(marker.exists());
    // A new APK: the earlier copies are wiped and made again.
    Application.mModificationTime++;
    assertEquals(path, Native.application_getAssetsDirectory("web"));
    assertFalse(marker.exists());
  }

  @Test
  public void metaDataNeedsItsLeadingColon() {
    assertEquals("1000000000001", Application.getMetaData("com.evdavia.mwl.push.SENDER_ID"));
    shadowOf(Application.sharedInstance.getPackageManager())
        .getInternalMutablePackageInfo(Application.sharedInstance.getPackageName()).applicationInfo.metaData.putString("plain", "abc");
    // A value set without a leading colon reads as null.
    assertNull(Application.getMetaData("plain"));
    assertNull(Application.getMetaData("absent"));
    // A manifest with no meta-data at all.
    shadowOf(Application.sharedInstance.getPackageManager())
        .getInternalMutablePackageInfo(Application.sharedInstance.getPackageName()).applicationInfo.metaData = null;
    assertNull(Application.getMetaData("absent"));
  }

  @Test
  public void urlsFilesAndSharingStartActivities() {
    Activity activity = Activity.mMainActivity;
    assertTrue(Native.application_openUrl("https://example.org/"));
    Intent view = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    assertEquals(Uri.parse("https://example.org/"), view.getData());
    assertTrue(Native.application_openFile("/tmp/update.apk"));
    // A local path is opened as a file: URI.
    assertEquals("file:///tmp/update.apk", shadowOf(activity).getNextStartedActivity().getData().toString());

    Native.social_share("Share", "Subject", "Body");
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("Subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
    assertEquals("Body", send.getStringExtra(Intent.EXTRA_TEXT));

  }

  @Test
  public void datesConvertBothWaysAndAdd() {
    TimeZone zone = TimeZone.getDefault();
    // Fixing the zone to UTC makes the expected milliseconds exact, and the finally block puts the
    // old zone back for other tests.
    TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    try {
      checkDates();
    } finally {
      TimeZone.setDefault(zone);
    }
  }

  private static void checkDates() {
    int all = Native.DATE_COMPONENT_KEY_YEAR | Native.DATE_COMPONENT_KEY_MONTH | Native.DATE_COMPONENT_KEY_DAY
        | Native.DATE_COMPONENT_KEY_HOUR | Native.DATE_COMPONENT_KEY_MINUTE | Native.DATE_COMPONENT_KEY_SECOND;
    long millis = Native.date_getMillisecondsFromComponents(all, new int[] {2026, 12, 12, 7, 30, 15});
    assertEquals(1797060615000L, millis);
    int[] components = Native.date_getComponents(millis, all | Native.DATE_COMPONENT_KEY_WEEKDAY);
    // The weekday comes right after the day: 12 December 2026 is a Saturday, given here as 7.
    assertArrayEquals(new int[] {2026, 12, 12, 7, 7, 30, 15}, java.util.Arrays.copyOf(components, 7));
    // One month and then twenty days: 12 Dec 2026 becomes 12 Jan 2027 and then 1 Feb 2027.
    long later = Native.date_getMillisecondsByAddingComponents(millis, Native.DATE_COMPONENT_KEY_MONTH | Native.DATE_COMPONENT_KEY_DAY,
        new int[] {1, 20});
    assertArrayEquals(new int[] {2027, 2, 1}, java.util.Arrays.copyOf(Native.date_getComponents(later,
        Native.DATE_COMPONENT_KEY_YEAR | Native.DATE_COMPONENT_KEY_MONTH | Native.DATE_COMPONENT_KEY_DAY), 3));
  }

  @Test
  public void stringsCompareByTheirOptions() {
    assertTrue(Native.string_compare("a", "b") < 0);
    assertTrue(Native.string_compare("a", "A", 0) != 0);
    assertEquals(0, Native.string_compare("a", "A", Native.STRING_SEARCH_OPTION_IGNORE_CASE));
    assertTrue(Native.string_compare("a", "á", Native.STRING_SEARCH_OPTION_IGNORE_CASE) != 0);
    // Ignoring diacritics here also ignores case, as "A" matches "á".
    assertEquals(0, Native.string_compare("A", "á", Native.STRING_SEARCH_OPTION_IGNORE_DIACRITIC));
    assertEquals("abc", Native.string_toLowercase("AbC"));
    assertEquals("ABC", Native.string_toUppercase("AbC"));
    // Spaces become "+", and other characters are percent-encoded as UTF-8, so "á" is %C3%A1.
    assertEquals("a+b%26c%3D%C3%A1", Native.string_toUrl("a b&c=á"));
  }

  @Test
  public void hashesMatchKnownVectors() {
    byte[] abc = "abc".getBytes(StandardCharsets.UTF_8);
    HexFormat hex = HexFormat.of();
    assertEquals("900150983cd24fb0d6963f7d28e17f72", hex.formatHex(Native.hash_computeMd5(abc)));
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", hex.formatHex(Native.hash_computeSha256(abc)));
    // RFC 4231, test case 2.
    assertEquals("5bdcc146bf60754e6a042426089575c75a003f089d2739839dec58b964ec3843",
        hex.formatHex(Native.hash_computeHmacSha256("Jefe".getBytes(StandardCharsets.UTF_8),
            "what do ya want for nothing?".getBytes(StandardCharsets.UTF_8))));
  }

  @Test
  public void aesEncryptsWithBothPaddingsAndDecrypts() {
    // A 16-byte key.
    byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
    byte[] data = "seventeen bytes!!".getBytes(StandardCharsets.UTF_8);
    byte[] padded = Native.cipher_encyptAes(key, data);
    // The 17 bytes of data need two 16-byte blocks, so the output is 32 bytes.
    assertEquals(32, padded.length);
    // Decryption takes the data first and the key second, which is the reverse of encryption.
    assertArrayEquals(data, Native.cipher_decryptAes(padded, key));
    byte[] zeroPadded = Native.cipher_encyptAes(key, new byte[16], data);
    assertEquals(32, zeroPadded.length);
    // Zero padding differs from PKCS#7 in the last block only.
    assertArrayEquals(java.util.Arrays.copyOf(padded, 16), java.util.Arrays.copyOf(zeroPadded, 16));
    // With the wrong key, decryption gives null instead of throwing.
    assertNull(Native.cipher_decryptAes(padded, "fedcba9876543210".getBytes(StandardCharsets.UTF_8)));
  }
}
