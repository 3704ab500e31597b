package com.evdavia.mwl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sk.fentaro.android.app.CoreLog;

/** The contact and image pickers. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {
  /** The device's contacts: rows of (contact id, mimetype, column values by name). */
  public static class Contacts extends ContentProvider {
    static final List<Object[]> rows = new ArrayList<Object[]>();

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
      MatrixCursor cursor = new MatrixCursor(projection);
      for (Object[] row : rows) {
        if (row[1].equals(args[0]) && row[0].equals(args[1])) {
          List<Object> columns = Arrays.asList(row).subList(2, row.length);
          Object[] values = new Object[projection.length];
          for (int i = 0; i < projection.length; i++) {
            int at = columns.indexOf(projection[i]);
            values[i] = at < 0 ? null : columns.get(at + 1);
          }
          cursor.addRow(values);
        }
      }
      return cursor;
    }

    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** Picked media: its type comes from the path, its bytes from a file. */
  public static class Media extends ContentProvider {
    static File file;

    @Override
    public String getType(Uri uri) {
      return uri.getPathSegments().get(0).replace('-', '/');
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
      return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  @Before
  public void launch() {
    CoreLog.launch();
  }

  @Test
  public void pickedContactIsReadFromTheContactsProvider() {
    int request = Native.addressBook_presentContactPickerActivity();
    Intent picker = shadowOf(Activity.mMainActivity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_PICK, picker.getAction());
    assertEquals(ContactsContract.Contacts.CONTENT_TYPE, picker.getType());
    assertTrue(request >= 2);

    Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    Contacts.rows.clear();
    Contacts.rows.add(new Object[] {"7", StructuredName.CONTENT_ITEM_TYPE, StructuredName.GIVEN_NAME, "Jana", StructuredName.FAMILY_NAME, "Novakova"});
    Contacts.rows.add(new Object[] {"7", Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_MOBILE, Phone.NUMBER, "+421900000001"});
    Contacts.rows.add(new Object[] {"7", Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_CUSTOM, Phone.LABEL, "Cottage", Phone.NUMBER, "+421900000002"});
    Contacts.rows.add(new Object[] {"7", Email.CONTENT_ITEM_TYPE, Email.TYPE, Email.TYPE_WORK, Email.ADDRESS, "jana@example.org"});
    Contacts.rows.add(new Object[] {"7", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE, StructuredPostal.TYPE_HOME,
        StructuredPostal.STREET, "Hlavna 1", StructuredPostal.POBOX, "P.O. 5", StructuredPostal.CITY, "Kosice", StructuredPostal.POSTCODE, "04001"});
    Contacts.rows.add(new Object[] {"8", Phone.CONTENT_ITEM_TYPE, Phone.TYPE, Phone.TYPE_HOME, Phone.NUMBER, "+421900000009"});

    Uri contact = Native.addressBook_getContactUri(new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
    assertArrayEquals(new String[] {"Jana", "Novakova"}, Native.addressBook_getContactBaseInfo(contact));
    assertArrayEquals(new String[] {"2", "Mobile", "+421900000001", "0", "Cottage", "+421900000002"}, Native.addressBook_getContactPhones(contact));
    assertArrayEquals(new String[] {"2", "Work", "jana@example.org"}, Native.addressBook_getContactEmails(contact));
    assertArrayEquals(new String[] {"1", "Home", "Hlavna 1 P.O. 5", "Kosice", "04001"}, Native.addressBook_getContactAddresses(contact));
    assertNull(Native.addressBook_getContactEmails(Uri.parse("content://com.android.contacts/contacts/8")));
  }

  @Test
  public void pickedImageGivesItsTypeThumbnailAndCopy() throws Exception {
    Native.ui_presentImagePickerActivity();
    assertEquals("image/*,video/*", shadowOf(Activity.mMainActivity).getNextStartedActivityForResult().intent.getType());

    Robolectric.setupContentProvider(Media.class, "media.test");
    Media.file = File.createTempFile("picked", ".png");
    Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
    try (FileOutputStream out = new FileOutputStream(Media.file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    Object[] results = new Object[3];
    int result = Native.ui_getImagePickerActivityResult(Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media.test/image-png/1")), results);
    assertEquals(Native.IMAGE_PICKER_ACTIVITY_RESULT_IMAGE, result);
    assertEquals("image/png", results[0]);
    assertEquals(150, ((Bitmap) results[1]).getWidth());
    File copy = new File((String) results[2]);
    assertTrue(copy.getName().endsWith(".png"));
    assertEquals(Media.file.length(), copy.length());
  }

  @Test
  public void cancelledUnsupportedAndBrokenPicksAreTold() throws Exception {
    Object[] results = new Object[3];
    assertEquals(Native.IMAGE_PICKER_ACTIVITY_RESULT_CANCELLED, Native.ui_getImagePickerActivityResult(Activity.RESULT_CANCELED, null, results));
    assertEquals(Native.IMAGE_PICKER_ACTIVITY_RESULT_CANCELLED, Native.ui_getImagePickerActivityResult(Activity.RESULT_OK, new Intent(), results));
    Robolectric.setupContentProvider(Media.class, "media.test");
    Media.file = File.createTempFile("picked", ".txt");
    assertEquals(Native.IMAGE_PICKER_ACTIVITY_RESULT_UNSUPPORTED_MEDIA, Native.ui_getImagePickerActivityResult(Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media.test/text-plain/1")), results));
    // Not an image that can be decoded.
    assertEquals(Native.IMAGE_PICKER_ACTIVITY_RESULT_UNEXPECTED_ERROR, Native.ui_getImagePickerActivityResult(Activity.RESULT_OK,
        new Intent().setData(Uri.parse("content://media.test/image-png/2")), results));
    assertNull(results[0]);
  }
}
