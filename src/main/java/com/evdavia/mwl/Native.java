/*
 * Connects a native library to the Android platform through static methods. Helpers receive native
 * objects as long pointers, and the methods declared native hand results back to those pointers.
 * The helpers cover action sheets and pickers started on Activity.mMainActivity, contact queries,
 * directories and files, calendar arithmetic, bitmap and text drawing, hashing and AES, collation,
 * SMS, connectivity, and posting work to handlers, timers and threads. Asynchronous helpers keep
 * the pointer in a holder that a listener or runnable reports through later, and clear or detach
 * that holder when starting fails. Bitmap allocation retries after the native image cache drops
 * old view layers.
 */
package com.evdavia.mwl;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.Xfermode;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.SmsManager;
import android.text.TextPaint;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.Calendar;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Abstract and made only of static members, so it cannot be instantiated directly. Every method
 * declared native here needs the native library loaded before its first call, or the call fails
 * with UnsatisfiedLinkError.
 */
public abstract class Native
{
  /**
   * Mutable holder shared by all listeners of one action sheet. A plain local could not be changed
   * from inside the anonymous listeners, and zeroing this field after the dismissed callback stops
   * any later listener from passing the same pointer to native code.
   */
  private static class ActionSheet_NativeObject
  {
    long ptr;
  }
  
  /**
   * With state true, adds the view's platform view to the main activity, filling it in both
   * directions. With state false, removes it from its current parent, so the view must be attached
   * at that point or getParent() yields null and the cast call fails.
   */
  public static void testPresentView(final ViewProxy<?> view, boolean state)
  {
    if (state)
    {
      android.view.ViewGroup.LayoutParams lp = new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
      Activity.mMainActivity.addContentView(view.mView, lp);
    }
    else
    {
      ((android.view.ViewGroup)view.mView.getParent()).removeView(view.mView);
    }
  }
  
  public static void logObject(Object object)
  {
    // Calls toString() directly, so a null argument throws instead of logging.
    Log.d("Mwl", "object: " + object.toString());
  }
  
  /**
   * Builds and shows a list dialog on the main activity and returns it, or returns null when there
   * is no activity or anything throws while building or showing. Picking an item reports its
   * zero-based index to actionSheet_onFinished. The cancel button and cancelling with back both
   * report -1. Dismissal for any reason then calls actionSheet_onDismissed once.
   */
  public static AlertDialog actionSheet_show(long nativePtr, String title, String[] buttonTitles, String cancelButtonTitle)
  {
    AlertDialog alertDialog = null;
    
    final Activity mainActivity = Activity.mMainActivity;
    if (mainActivity == null)
    {
      Log.e("MWL", "Could not show action sheet without any activity.");
    }
    else
    {
      try
      {
        // The pointer lives in this holder rather than in a captured local so that the dismiss
        // listener can zero it for all the other listeners.
        final ActionSheet_NativeObject nativeObject = new ActionSheet_NativeObject();
        nativeObject.ptr = nativePtr;
        
        final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle(title);
        // The item index that the platform passes as which is sent as is. With titles "Copy" and
        // "Delete", tapping "Delete" reports 1.
        builder.setItems(buttonTitles, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            long ptr = nativeObject.ptr;
            if (ptr != 0)
              actionSheet_onFinished(ptr, which);
            // The native result is reported before dismissing, so native code always receives
            // onFinished before onDismissed for the same tap.
            dialog.dismiss();
          }
        });
        builder.setNegativeButton(cancelButtonTitle, new DialogInterface.OnClickListener()
        {
          @Override
          public void onClick(DialogInterface dialog, int which)
          {
            long ptr = nativeObject.ptr;
            if (ptr != 0)
              actionSheet_onFinished(ptr, -1);
            dialog.dismiss();
          }
        });
        // A cancel (back key or touch outside) is followed by a dismiss, so native code sees
        // onFinished with -1 and then onDismissed, just as with the cancel button.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
          @Override
          public void onCancel(DialogInterface dialog)
          {
            long ptr = nativeObject.ptr;
            if (ptr != 0)
              actionSheet_onFinished(ptr, -1);
          }
        });
        alertDialog = builder.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
          @Override
          public void onDismiss(DialogInterface dialog)
          {
            long ptr = nativeObject.ptr;
            if (ptr != 0)
            {
              // Cleared before the native call, so that a listener running after this point finds
              // zero and stays silent.
              nativeObject.ptr = 0;
              actionSheet_onDismissed(ptr);
            }
          }
        });
        
        alertDialog.show();
      }
      catch (Throwable t)
      {
        // A dialog created before the failure is discarded, and callers treat null as "not shown".
        alertDialog = null;
      }
    }
    
    return alertDialog;
  }
  
  public static native void actionSheet_onFinished(long ptr, int buttonIndex);
  public static native void actionSheet_onDismissed(long ptr);
  
  /**
   * Values returned by ui_getImagePickerActivityResult. Positive values mean a supported media
   * kind was picked and copied, which is why that method tests result > 0 before copying. Negative
   * values mean cancellation or failure.
   */
  static final int IMAGE_PICKER_ACTIVITY_RESULT_UNSUPPORTED_MEDIA = 0;
  static final int IMAGE_PICKER_ACTIVITY_RESULT_IMAGE = 1;
  static final int IMAGE_PICKER_ACTIVITY_RESULT_VIDEO = 2;
  static final int IMAGE_PICKER_ACTIVITY_RESULT_CANCELLED = -1;
  static final int IMAGE_PICKER_ACTIVITY_RESULT_UNEXPECTED_ERROR = -2;
  
  /**
   * Starts the system contact picker on the main activity. The returned request code lets the
   * caller match the result delivered to application_onActivityResult and later pass it to
   * addressBook_getContactUri.
   */
  public static int addressBook_presentContactPickerActivity()
  {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
    
    int requestId = Activity.getAvailableActivityRequestCode();
    Activity.mMainActivity.startActivityForResult(intent, requestId);
    return requestId;
  }
  
  public static Uri addressBook_getContactUri(Intent intent)
  {
    return intent.getData();
  }
  
  /**
   * Returns a two-element array holding the given name and the family name, both left null when
   * the contact has no structured-name row. The contact id is the URI's last path segment, so
   * ".../contacts/42" queries rows with CONTACT_ID "42". The finally block closes the cursor even
   * when reading throws.
   */
  public static String[] addressBook_getContactBaseInfo(Uri contactUri)
  {
    String[] information = new String[2];
    
    String[] projection = { ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME };
    String selection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
    // Using ? placeholders with selectionArgs keeps the id and MIME type out of the SQL text, so
    // the path segment is never spliced into the query.
    String[] selectionArgs = { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, contactUri.getLastPathSegment() };
    
    ContentResolver cr = Application.sharedInstance.getContentResolver();
    Cursor cursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);
    
    try
    {
      if (cursor.moveToFirst())
      {
        information[0] = cursor.getString(0);
        information[1] = cursor.getString(1);
      }
    }
    finally
    {
      cursor.close();
    }
    
    return information;
  }
  
  /**
   * Returns null when the contact has no phone rows. Otherwise it returns a flat array with three
   * entries per phone, so two numbers give six entries. The label is the localized name of the
   * type, or the row's own custom label when the type is custom.
   */
  public static String[] addressBook_getContactPhones(Uri contactUri)
  {
    String[] information = null;
    
    String[] projection = { ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL, ContactsContract.CommonDataKinds.Phone.NUMBER };
    String selection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
    String[] selectionArgs = { ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, contactUri.getLastPathSegment() };
    
    ContentResolver cr = Application.sharedInstance.getContentResolver();
    Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, selectionArgs, null);
    
    int count = cursor.getCount();
    if (count > 0)
    {
      Resources resources = Application.sharedInstance.getResources();
      information = new String[count * 3];  //each array entry has 3 values: type, label, number
      
      int i = 0;
      // A fresh cursor starts before the first row, so the first moveToNext lands on row one and
      // the loop fills exactly count groups.
      while (cursor.moveToNext())
      {
        int type = cursor.getInt(0);
        information[i++] = Integer.toString(type);
        information[i++] = ContactsContract.CommonDataKinds.Phone.getTypeLabel(resources, type, cursor.getString(1)).toString();
        information[i++] = cursor.getString(2);
      }
    }
    cursor.close();
    
    return information;
  }
  
  /**
   * Same layout and null rule as addressBook_getContactPhones, applied to email rows, with the
   * email address as the third entry of each group.
   */
  public static String[] addressBook_getContactEmails(Uri contactUri)
  {
    String[] information = null;
    
    String[] projection = { ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.LABEL, ContactsContract.CommonDataKinds.Email.ADDRESS };
    String selection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
    String[] selectionArgs = { ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE, contactUri.getLastPathSegment() };
    
    ContentResolver cr = Application.sharedInstance.getContentResolver();
    Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, selectionArgs, null);
    
    int count = cursor.getCount();
    if (count > 0)
    {
      Resources resources = Application.sharedInstance.getResources();
      information = new String[count * 3];  //each array entry has 3 values: type, label, email
      
      int i = 0;
      while (cursor.moveToNext())
      {
        int type = cursor.getInt(0);
        information[i++] = Integer.toString(type);
        information[i++] = ContactsContract.CommonDataKinds.Email.getTypeLabel(resources, type, cursor.getString(1)).toString();
        information[i++] = cursor.getString(2);
      }
    }
    cursor.close();
    
    return information;
  }
  
  /**
   * Returns null when there are no postal rows. Otherwise each row yields five entries: type,
   * label, combined street text, city and postcode. The POBOX column is read but not given its own
   * slot.
   */
  public static String[] addressBook_getContactAddresses(Uri contactUri)
  {
    String[] information = null;
    
    String[] projection = { 
        ContactsContract.CommonDataKinds.StructuredPostal.TYPE, 
        ContactsContract.CommonDataKinds.StructuredPostal.LABEL, 
        ContactsContract.CommonDataKinds.StructuredPostal.STREET, 
        ContactsContract.CommonDataKinds.StructuredPostal.POBOX, 
        ContactsContract.CommonDataKinds.StructuredPostal.CITY, 
        ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE };
    String selection = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
    String[] selectionArgs = { ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE, contactUri.getLastPathSegment() };
    
    ContentResolver cr = Application.sharedInstance.getContentResolver();
    Cursor cursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, projection, selection, selectionArgs, null);
    
    int count = cursor.getCount();
    if (count > 0)
    {
      Resources resources = Application.sharedInstance.getResources();
      information = new String[count * 5];  //each array entry has 5 values: type, label, street, city, postcode
      
      int i = 0;
      while (cursor.moveToNext())
      {
        int type = cursor.getInt(0);
        information[i++] = Integer.toString(type);
        information[i++] = ContactsContract.CommonDataKinds.StructuredPostal.getTypeLabel(resources, type, cursor.getString(1)).toString();
        
        String street = cursor.getString(2);
        boolean hasStreet = (street != null && street.length() > 0);
        
        String poBox = cursor.getString(3);
        boolean hasPoBox = (poBox != null && poBox.length() > 0);
        
        // Street "Main St 1" and PO box "Box 9" give "Main St 1 Box 9". Either one alone is used
        // as is, and both empty or null leave the entry null.
        String streetText = null; //the real street text, which also includes a potential pobox value.
        if (hasStreet && hasPoBox)
          streetText = street + " " + poBox;
        else if (hasStreet)
          streetText = street;
        else if (hasPoBox)
          streetText = poBox;
        
        information[i++] = streetText;
        information[i++] = cursor.getString(4);
        information[i++] = cursor.getString(5);
      }
    }
    cursor.close();
    
    return information;
  }
  
  //=========================================================================================
  // APPLICATION
  //=========================================================================================
  
  public static final int DIRECTORY_APP_DATA = 1;
  public static final int DIRECTORY_TEMP = 2;
  public static final int DIRECTORY_DOWNLOADS = 3;
  
  /**
   * Maps a DIRECTORY_ constant to an absolute path. getDir creates the private directory if
   * needed. Downloads uses app-specific external storage and yields null when that storage is
   * unavailable. Any unknown type also returns null.
   */
  public static String application_getDirectory(int directoryType)
  {
    String directory = null;
    
    switch (directoryType)
    {
      case DIRECTORY_APP_DATA:
        directory = Application.sharedInstance.getDir("doc", Context.MODE_PRIVATE).getAbsolutePath();
        break;
        
      case DIRECTORY_TEMP:
        directory = Application.sharedInstance.getDir("tmp", Context.MODE_PRIVATE).getAbsolutePath();
        break;
        
      case DIRECTORY_DOWNLOADS:
        File dir = Application.sharedInstance.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null)
          directory = dir.getAbsolutePath();
        break;
    }
    
    return directory;
  }
  
  public static String application_getAssetsDirectory(final String assetPath)
  {
    return Application.getAssetsDirectory(assetPath);
  }
  
  public static int application_getDrawableResourceId(final String imageName)
  {
    Log.d("Resources", "Getting resource id of " + imageName + "...");
    Application app = Application.sharedInstance;
    // getIdentifier returns 0 when no drawable has that name, so callers should treat 0 as "not
    // found" before calling application_loadBitmap.
    return app.getResources().getIdentifier(imageName, "drawable", app.getPackageName());
  }
  
  /**
   * Decodes a resource as RGB_565 with dithering, which drops the alpha channel and uses two bytes
   * per pixel. On OutOfMemoryError it frees cached view layers in portions of 3, then 2, then 1,
   * retrying after each, and rethrows after the fourth failed decode.
   */
  public static Bitmap application_loadBitmap(int resourceId)
  {
    Resources res = Application.sharedInstance.getResources();
    
    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inDither = true;
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    
    Bitmap bitmap;
     
    int portionSizeToFree = IMAGE_CACHE_PORTION_SIZE_TO_FREE;
    while (true)
    {
      try
      {
        bitmap = BitmapFactory.decodeResource(res, resourceId, opts);
        break;
      }
      catch (java.lang.OutOfMemoryError e)
      {
        // Reached after three rounds of freeing. Rethrowing leaves the caller to handle the error.
        if (portionSizeToFree == 0)
        {
          Log.e("MWL", "Could not create new bitmap, out of memory, giving up.");
          throw e;
        }
        
        // free cached view layers and retry, freeing a smaller portion each time
        imageCache_removeOldestViewLayers(portionSizeToFree);
        portionSizeToFree--;
      }
    }
    
    return bitmap;
  }
  
  public static Bitmap resources_getApplicationIcon()
  {
    // Returns null on any failure, including a missing package entry or an out-of-memory error
    // rethrown by application_loadBitmap, because Throwable is caught.
    Bitmap bitmap = null;
    try 
    {
      Application application = Application.sharedInstance;
      String packageName = application.getPackageName();
      PackageManager packageManager = application.getPackageManager();
      ApplicationInfo ai = packageManager.getApplicationInfo(packageName, 0);
      int iconId = ai.icon;
      
      bitmap = Native.application_loadBitmap(iconId);
    }
    catch (Throwable t)
    {
    }
    
    return bitmap;
  }
  
  /**
   * Returns true only when a main activity exists and startActivity returned normally. A URL no
   * installed app can handle throws inside the try, so the result is false.
   */
  public static boolean application_openUrl(String url)
  {
    boolean success = false;
    try
    {
      final Activity mainActivity = Activity.mMainActivity;
      if (mainActivity != null)
      {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	      mainActivity.startActivity(i);
        
        success = true;
      }
    }
    catch (Throwable t)
    {
    }
    
    return success;
  }
  
  /**
   * Launches a view intent for a file: URI built from the path, with the Android package-archive
   * MIME type set. The result is false when there is no main activity or the launch throws.
   */
  public static boolean application_openFile(String filePath)
  {
    boolean success = false;
    try
    {
      final Activity mainActivity = Activity.mMainActivity;
      if (mainActivity != null)
      {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new java.io.File(filePath));
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mainActivity.startActivity(intent);
        
        success = true;
      }
    }
    catch (Throwable t)
    {
    }
    
    return success;
  }
  
  public static void application_dismissActivity(int requestId)
  {
    // Ends an activity that the main activity started with startActivityForResult, using the
    // request code returned when it was started.
    Activity.mMainActivity.finishActivity(requestId);
  }
  
  /**
   * Entry points implemented in the native library, through which the activity and application
   * report lifecycle, input and layout events.
   */
  public static native void application_initialize(Application app, int width, int height, int densityDpi, float scale, String osVersion, String product, int cacheSize, boolean ignoreApplyStyle);
  public static native boolean application_onBackButtonPressed();
  public static native boolean application_onMenuButtonPressed();
  public static native void application_onApplicationResuming();
  public static native void application_onApplicationResumed();
  public static native void application_onApplicationPaused();
  public static native void application_onApplicationSuspended();
  public static native void application_onGlobalLayoutChanged(int x, int y, int width, int height);
  public static native void application_onLowMemory();
  public static native void application_onActivityResult(int requestCode, int resultCode, Intent data);
  public static native void application_onLaunched(Bundle bundle, boolean useHardwareAcceleration);
  
  //=========================================================================================
  // WINDOW
  //=========================================================================================
  
  public static Window window_create(long nativePtr)
  {
    // Creates the platform window object around the native window pointer. The Window class
    // decides how it stores that pointer.
    return new Window(nativePtr);
  }
  
  public static void window_makeKeyAndVisible(WindowProxy window)
  {
    // Passes the proxy's platform view to Activity.setKeyWindow, which decides how that view is
    // shown.
    Activity.setKeyWindow(window.mView);
  }
  
  //=========================================================================================
  // FILE MANAGER
  //=========================================================================================
  
  public static boolean fileManager_createDirectory(String path, boolean intermediates)
  {
    File file = new File(path);
    // mkdirs creates missing parents as well, while mkdir fails when a parent is absent. Both
    // return false when the directory already exists.
    return intermediates ? file.mkdirs() : file.mkdir();
  }
  
  public static boolean fileManager_itemExists(String itemPath)
  {
    File file = new File(itemPath);
    return file.exists();
  }
  
  public static boolean fileManager_moveItem(String oldItemPath, String newItemPath)
  {
    File oldFile = new File(oldItemPath);
    File newFile = new File(newItemPath);
    // File.renameTo reports failure with false rather than an exception, for example when the
    // target is on another file system.
    return oldFile.renameTo(newFile);
  }
  
  public static boolean fileManager_removeItem(String itemPath)
  {
    File file = new File(itemPath);
    // File.delete returns false for a directory that still has entries, so directories must be
    // emptied first.
    return file.delete();
  }
  
  //=========================================================================================
  // DATE
  //=========================================================================================
  
  public static final int DATE_COMPONENT_KEY_YEAR = 1; // 1 << 0
  /**
   * Bit flags that select calendar fields. The value arrays are packed in this key order, not
   * indexed by bit. YEAR|MONTH|DAY|HOUR, which is 1031, uses values[0..3] as year, month, day and
   * hour.
   */
  public static final int DATE_COMPONENT_KEY_MONTH = 2; // 1 << 1
  public static final int DATE_COMPONENT_KEY_DAY = 4; // 1 << 2
  public static final int DATE_COMPONENT_KEY_WEEKDAY = 8; // 1 << 3
  public static final int DATE_COMPONENT_KEY_HOUR = 1024; // 1 << 10
  public static final int DATE_COMPONENT_KEY_MINUTE = 2048; // 1 << 11
  public static final int DATE_COMPONENT_KEY_SECOND = 4096; // 1 << 12
  public static final int DATE_COMPONENT_KEY_MILLISECOND = 8192; // 1 << 13
  /**
   * Size of the per-thread buffer. Eight keys exist, so at most eight slots are ever filled.
   */
  public static final int DATE_COMPONENT_VALUES_COUNT = 16;
  
  /**
   * One reusable array per thread, so date_getComponents allocates nothing. A later call on the
   * same thread overwrites the earlier result.
   */
  public static ThreadLocal<int[]> date_componentValues = new ThreadLocal<int[]>();
  
  public static int[] date_getComponentValues()
  {
    int[] values = date_componentValues.get();
    if (values == null)
    {
      values = new int[DATE_COMPONENT_VALUES_COUNT];
      date_componentValues.set(values);
    }
    
    return values;
  }
  
  /**
   * Builds a time from packed components in the default time zone. clear() leaves every field not
   * requested at its epoch default, so a request for hour 9 alone gives 09:00 local time on the
   * epoch's first day. Months are taken as 1-based: an input of 3 is set as Calendar.MONTH 2.
   */
  public static long date_getMillisecondsFromComponents(int requestedComponents, int[] componentValues)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    
    int i = 0;
    
    if ((requestedComponents & DATE_COMPONENT_KEY_YEAR) != 0)
      calendar.set(Calendar.YEAR, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_MONTH) != 0)
      calendar.set(Calendar.MONTH, componentValues[i++] - 1);
    if ((requestedComponents & DATE_COMPONENT_KEY_DAY) != 0)
      calendar.set(Calendar.DAY_OF_MONTH, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_WEEKDAY) != 0)
      calendar.set(Calendar.DAY_OF_WEEK, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_HOUR) != 0)
      calendar.set(Calendar.HOUR_OF_DAY, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_MINUTE) != 0)
      calendar.set(Calendar.MINUTE, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_SECOND) != 0)
      calendar.set(Calendar.SECOND, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_MILLISECOND) != 0)
      calendar.set(Calendar.MILLISECOND, componentValues[i++]);
    
    return calendar.getTimeInMillis();
  }
  
  /**
   * Adds signed deltas in key order, year first. Deltas are offsets, so months need no conversion.
   * Calendar.add clamps the day, so adding one month to day 31 lands on the last day of a shorter
   * month. Adding to DAY_OF_WEEK shifts by whole days, like DAY_OF_MONTH.
   */
  public static long date_getMillisecondsByAddingComponents(long milliseconds, int requestedComponents, int[] componentValues)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.setTimeInMillis(milliseconds);
    
    int i = 0;
    
    if ((requestedComponents & DATE_COMPONENT_KEY_YEAR) != 0)
      calendar.add(Calendar.YEAR, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_MONTH) != 0)
      calendar.add(Calendar.MONTH, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_DAY) != 0)
      calendar.add(Calendar.DAY_OF_MONTH, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_WEEKDAY) != 0)
      calendar.add(Calendar.DAY_OF_WEEK, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_HOUR) != 0)
      calendar.add(Calendar.HOUR_OF_DAY, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_MINUTE) != 0)
      calendar.add(Calendar.MINUTE, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_SECOND) != 0)
      calendar.add(Calendar.SECOND, componentValues[i++]);
    if ((requestedComponents & DATE_COMPONENT_KEY_MILLISECOND) != 0)
      calendar.add(Calendar.MILLISECOND, componentValues[i++]);
    
    return calendar.getTimeInMillis();
  }
  
  /**
   * Fills the calling thread's shared array in key order and returns that array. Slots past the
   * requested count keep values from earlier calls, so callers must read only as many entries as
   * they requested and copy them before the next call on the same thread.
   */
  public static int[] date_getComponents(long milliseconds, int requestedComponents)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.clear();
    calendar.setTimeInMillis(milliseconds);
    
    int[] components = date_getComponentValues();
    int i = 0;
    
    if ((requestedComponents & DATE_COMPONENT_KEY_YEAR) != 0)
      components[i++] = calendar.get(Calendar.YEAR);
    if ((requestedComponents & DATE_COMPONENT_KEY_MONTH) != 0)
      components[i++] = calendar.get(Calendar.MONTH) + 1; // Month is zero-based on android and java
    if ((requestedComponents & DATE_COMPONENT_KEY_DAY) != 0)
      components[i++] = calendar.get(Calendar.DAY_OF_MONTH);
    if ((requestedComponents & DATE_COMPONENT_KEY_WEEKDAY) != 0)
      components[i++] = calendar.get(Calendar.DAY_OF_WEEK); // Sunday = 1
    if ((requestedComponents & DATE_COMPONENT_KEY_HOUR) != 0)
      components[i++] = calendar.get(Calendar.HOUR_OF_DAY); // 24 hours base
    if ((requestedComponents & DATE_COMPONENT_KEY_MINUTE) != 0)
      components[i++] = calendar.get(Calendar.MINUTE);
    if ((requestedComponents & DATE_COMPONENT_KEY_SECOND) != 0)
      components[i++] = calendar.get(Calendar.SECOND);
    if ((requestedComponents & DATE_COMPONENT_KEY_MILLISECOND) != 0)
      components[i++] = calendar.get(Calendar.MILLISECOND);
    
    return components;
  }
  
  //=========================================================================================
  // GRAPHICS
  //=========================================================================================
  
  public static TextPaint constructTextPaint(Typeface font, float fontSize)
  {
    // Each call returns a new paint. The project's Paint type is returned where a TextPaint is
    // declared, so it is assignable to TextPaint.
    Paint paint = new Paint();
    paint.setTypeface(font);
    paint.setTextSize(fontSize);
    return paint;
  }
  
  public static int bitmap_getBytes(Bitmap bitmap)
  {
    // Counts row bytes, which may include padding, times the number of rows. A 100x50 ARGB_8888
    // bitmap has 400-byte rows, giving 20000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }
  
  /**
   * Starting portion for every out-of-memory retry loop here. It counts down 3, 2, 1, so each loop
   * tries at most four times.
   */
  public static final int IMAGE_CACHE_PORTION_SIZE_TO_FREE = 3;
  
  /**
   * Allocates with the same retry rule as application_loadBitmap: after three rounds of freeing
   * cached layers, the fourth OutOfMemoryError is rethrown.
   */
  public static final Bitmap bitmap_create(int width, int height, Bitmap.Config config)
  {
    Bitmap newImage;

    int portionSizeToFree = IMAGE_CACHE_PORTION_SIZE_TO_FREE;

    while (true)
    {
      try
      {
        newImage = Bitmap.createBitmap(width, height, config);
        break;
      }
      catch (java.lang.OutOfMemoryError e)
      {
        if (portionSizeToFree == 0)
        {
          Log.e("MWL", "Could not create new bitmap, out of memory, giving up.");
          throw e;
        }

        imageCache_removeOldestViewLayers(portionSizeToFree);
        portionSizeToFree--;
      }
    }

    return newImage;
  }
  
  /**
   * Writes JPEG data at the given quality, from 0 to 100, and returns false if anything throws.
   * The stream is closed and nulled in the try, so the finally block closes it only when an
   * exception skipped that step.
   */
  public static boolean bitmap_saveToJpeg(Bitmap bitmap, String filePath, int quality)
  {
    boolean success = false;
    OutputStream fOut = null;
    
    try
    {
      fOut = new FileOutputStream(filePath);

      bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fOut);
      
      fOut.close();
      fOut = null;
      
      success = true;
    }
    catch (Throwable t)
    {
      // ignore throwable:
    }
    finally
    {
      if (fOut != null)
      {
        try
        {
          fOut.close();
        }
        catch (Throwable t)
        {
          // ignore throwable:
        }
      }    
    }
    
    return success;
  }
  
  public static void canvas_clip(Canvas canvas, android.graphics.Path path)
  {
    // The path is rewound once it is used, so callers can build the next shape in the same Path
    // object. rewind keeps the path's internal storage for reuse.
    canvas.clipPath(path);
    path.rewind();
  }
  
  public static Bitmap canvas_createBitmap(int width, int height, boolean opaque)
  {
    // Opaque bitmaps use RGB_565, which has no alpha and half the memory. Others use ARGB_8888 so
    // transparency is kept.
    return bitmap_create(width, height, opaque ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
  }
  
  /**
   * decodeByteArray returns null for bytes it cannot decode, and that null is returned as is. Only
   * OutOfMemoryError triggers the freeing and retrying.
   */
  public static Bitmap canvas_createBitmapFromData(byte[] data)
  {
    Bitmap newImage;
    
    int portionSizeToFree = IMAGE_CACHE_PORTION_SIZE_TO_FREE;

    while (true)
    {
      try
      {
        newImage = BitmapFactory.decodeByteArray(data, 0, data.length);
        break;
      }
      catch (java.lang.OutOfMemoryError e)
      {
        if (portionSizeToFree == 0)
        {
          Log.e("MWL", "Could not create new bitmap, out of memory, giving up.");
          throw e;
        }

        imageCache_removeOldestViewLayers(portionSizeToFree);
        portionSizeToFree--;
      }
    }

    return newImage;
  }
  
  public static Canvas canvas_create(Bitmap bitmap)
  {
    Canvas canvas = new Canvas();
    canvas.setBitmap(bitmap);
    return canvas;
  }
  
  /**
   * Returns a new bitmap of the same size and config, leaving the source untouched. Each pixel is
   * made gray, then its channels are scaled by the color's RGB, with alpha kept. Gray 200 with
   * color (255, 128, 0) becomes about (200, 100, 0).
   */
  public static Bitmap canvas_colorizeBitmap(Bitmap bitmap, int color)
  {
    final int width = bitmap.getWidth();
    final int height = bitmap.getHeight();
    
    final Bitmap grayBmp = bitmap_create(width, height, bitmap.getConfig());
    
    Canvas c = new Canvas(grayBmp);
    final ColorMatrix cm = new ColorMatrix();
    cm.setSaturation(0);
    // The grey is then tinted with the colour.
    final ColorMatrix tint = new ColorMatrix();
    tint.setScale(Color.red(color) / 255.0f, Color.green(color) / 255.0f, Color.blue(color) / 255.0f, 1.0f);
    cm.postConcat(tint);
    final Paint normalPaint = new Paint();
    normalPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    c.drawBitmap(bitmap, 0, 0, normalPaint);
    
    return grayBmp;
  }
  
  /**
   * Sets the color and stroke style on the caller's paint and leaves them set after drawing, then
   * rewinds the path for reuse.
   */
  public static void canvas_stroke(Canvas canvas, android.graphics.Path path, android.graphics.Paint paint, int color)
  {
    paint.setColor(color);
    paint.setStyle(android.graphics.Paint.Style.STROKE);
    canvas.drawPath(path, paint);
    path.rewind();
  }
  
  /**
   * Same as canvas_stroke but in fill style, and the changed color and style also stay on the
   * caller's paint.
   */
  public static void canvas_fill(Canvas canvas, android.graphics.Path path, android.graphics.Paint paint, int color)
  {
    paint.setColor(color);
    paint.setStyle(android.graphics.Paint.Style.FILL);
    canvas.drawPath(path, paint);
    path.rewind();
  }
  
  public static void canvas_fillAndStroke(Canvas canvas, android.graphics.Path path, android.graphics.Paint paint, int fillColor, int strokeColor)
  {
    paint.setColor(fillColor);
    paint.setStyle(android.graphics.Paint.Style.FILL);
    canvas.drawPath(path, paint);
    
    // The stroke uses a copy, so the caller's paint keeps the fill color and style. The shadow is
    // cleared on the copy so that only the fill casts one.
    android.graphics.Paint strokePaint = new android.graphics.Paint(paint);
    strokePaint.clearShadowLayer();
    strokePaint.setColor(strokeColor);
    strokePaint.setStyle(android.graphics.Paint.Style.STROKE);
    canvas.drawPath(path, strokePaint);
    
    path.rewind();
  }
  
  public static void canvas_fillRect(Canvas canvas, android.graphics.Paint paint, float x, float y, float width, float height, int color)
  {
    paint.setStyle(android.graphics.Paint.Style.FILL);
    paint.setColor(color);
    // Converts width and height into the right and bottom edges that drawRect expects: x 10 and
    // width 30 give right 40.
    canvas.drawRect(x, y, x + width, y + height, paint);
  }
  
  public static void canvas_drawLinearGradient(Canvas canvas, android.graphics.Path path, android.graphics.Paint paint, float x1, float y1, float x2, float y2, int[] colors, float[] positions)
  {
    // CLAMP repeats the end colors past the two points. positions may be null for evenly spaced
    // colors. The shader is removed again after drawing so later fills with this paint are plain.
    LinearGradient shader = new LinearGradient(x1, y1, x2, y2, colors, positions, Shader.TileMode.CLAMP);
    paint.setShader(shader);
    paint.setStyle(android.graphics.Paint.Style.FILL);
    canvas.drawPath(path, paint);
    path.rewind();
    paint.setShader(null);
  }
  
  public static void canvas_drawText(Canvas canvas, String text, float x, float y, android.graphics.Paint paint, int color)
  {
    android.graphics.Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
    // y is taken as the top of the line. The ascent is negative, so an ascent of -12 puts the
    // baseline at y + 12.
    final float baseline = y - metrics.ascent;

    paint.setStyle(android.graphics.Paint.Style.FILL);
    paint.setColor(color);
    canvas.drawText(text, x, baseline, paint);
  }
  
  
  public static void canvas_drawText(Canvas canvas, Paint paint, String text, float x, float y, int width, int height, int truncationMode, int halign, int valign, int color)
  {
    TextLayout layout = null;

    // A non-positive box width or height draws nothing and leaves the paint unchanged.
    if (width > 0 && height > 0)
    {
      paint.setStyle(android.graphics.Paint.Style.FILL);
      paint.setColor(color);

      layout = new TextLayout(text, paint, width, height, truncationMode);
      layout.draw(canvas, paint, x, y, halign, valign);
    }
    
  }

  /**
   * A null paint is replaced by Paint.getEmptyPaint(). Opaque black makes the paint's alpha 255,
   * so the bitmap is drawn at full opacity.
   */
  public static void canvas_drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, android.graphics.Paint paint)
  {
    if (paint == null) paint = Paint.getEmptyPaint();
    paint.setStyle(android.graphics.Paint.Style.FILL);
    paint.setColor(Color.BLACK);
    canvas.drawBitmap(bitmap, x, y, paint);
  }
  
  public static void canvas_drawBitmap(Canvas canvas, Bitmap bitmap, float x, float y, android.graphics.Paint paint, int blendMode, int alpha)
  {
    if (paint == null) paint = Paint.getEmptyPaint();
    
    int oldAlpha = paint.getAlpha();
    // Masks alpha to 0..255 and puts it in the top byte with RGB zero. Alpha 128 gives 0x80000000,
    // and drawBitmap uses that paint alpha.
    paint.setColor(((alpha & 0x00FF) << 24));
    
    Xfermode oldXfermode = paint.getXfermode();
    paint.setXfermode(Paint.getXferMode(blendMode));
    
    android.graphics.Paint.Style oldStyle = paint.getStyle();
    paint.setStyle(android.graphics.Paint.Style.FILL);
    
    canvas.drawBitmap(bitmap, x, y, paint);
    
    // Alpha, transfer mode and style are put back afterwards. The RGB part of the color stays at
    // zero.
    paint.setAlpha(oldAlpha);
    paint.setXfermode(oldXfermode);
    paint.setStyle(oldStyle);
  }
  
  public static void canvas_drawBitmap(Canvas canvas, Bitmap bitmap, int sourceX, int sourceY, int sourceWidth, int sourceHeight, float destX, float destY, float destWidth, float destHeight, android.graphics.Paint paint)
  {
    // Source coordinates are whole pixels and the destination is in floats, so the chosen region
    // is scaled to fill the destination rectangle.
    Rect sourceRect = SizeF.getRect();
    sourceRect.set(sourceX, sourceY, sourceX + sourceWidth, sourceY + sourceHeight);
    RectF destRect = SizeF.getRectF();
    destRect.set(destX, destY, destX + destWidth, destY + destHeight);
    
    if (paint == null) paint = Paint.getEmptyPaint();
    paint.setStyle(android.graphics.Paint.Style.FILL);
    paint.setColor(Color.BLACK);
    
    canvas.drawBitmap(bitmap, sourceRect, destRect, paint);
  }
  
  /**
   * Returns the ascent as a positive width and the descent negated as the height. An ascent of -12
   * and a descent of 3 give width 12 and height -3.
   */
  public static SizeF font_getParams(Typeface font, float fontSize)
  {
    TextPaint fontPaint = constructTextPaint(font, fontSize);

    android.graphics.Paint.FontMetricsInt fontMetrics = fontPaint.getFontMetricsInt();

    SizeF fontParams = SizeF.getValue();

    fontParams.width = -fontMetrics.ascent;
    fontParams.height = -fontMetrics.descent;
    return fontParams;
  }

  public static float font_getCapHeight(Typeface font, float fontSize)
  {
    TextPaint fontPaint = constructTextPaint(font, fontSize);
    Rect bounds = SizeF.getRect();
    // Measures the inked bounds of a capital T, in whole pixels, as the cap height at this size.
    fontPaint.getTextBounds("T", 0, 1, bounds);
    return bounds.bottom - bounds.top;
  }

  public static float font_getxHeight(Typeface font, float fontSize)
  {
    TextPaint fontPaint = constructTextPaint(font, fontSize);
    Rect bounds = SizeF.getRect();
    // Same as font_getCapHeight, using a lowercase x to get the x-height.
    fontPaint.getTextBounds("x", 0, 1, bounds);
    return bounds.bottom - bounds.top;
  }
  
  /**
   * Native image cache of view layers. imageCache_removeOldestViewLayers is what the out-of-memory
   * retry loops call with portions of 3, 2 and 1.
   */
  public static native void imageCache_insertViewLayer(long ptr, Bitmap bitmap, int size);
  public static native void imageCache_removeAllViewLayers();
  public static native void imageCache_removeOldestViewLayers(int portionSize);
  public static native void imageCache_removeViewLayer(long ptr);
  
  /**
   * Returns the 16-byte MD5 digest, or null if the provider has no MD5.
   */
  public static byte[] hash_computeMd5(byte[] data)
  {
    byte[] hash = null;
    
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      hash = messageDigest.digest(data);
    }
    catch (NoSuchAlgorithmException e)
    {
    }
    
    return hash;
  }
  
  /**
   * Returns the 32-byte SHA-256 digest, or null if that algorithm is unavailable.
   */
  public static byte[] hash_computeSha256(byte[] data)
  {
    byte[] hash = null;
    
    try
    {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
      hash = messageDigest.digest(data);
    }
    catch (NoSuchAlgorithmException e)
    {
    }
    
    return hash;
  }
  
  /**
   * Returns the 32-byte HmacSHA256 tag of data under key, or null when the algorithm is missing or
   * the key is rejected by init.
   */
  public static byte[] hash_computeHmacSha256(byte[] key, byte[] data)
  {
    byte[] hash = null;
    
    try
    {
      SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA256");
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(keySpec);
      hash = mac.doFinal(data);
    }
    catch (NoSuchAlgorithmException e)
    {
    }
    catch (InvalidKeyException e)
    {
    }
    
    return hash;
  }
  
  public static IvParameterSpec cipher_createEmptyIv(int ivSize)
  {
    // A freshly allocated array, so every byte of the IV is zero and its length equals ivSize.
    return new IvParameterSpec(new byte[ivSize]);
  }
  
  /**
   * Encrypts with AES in CBC mode and zero-byte padding. A null initVector gets a zero-filled IV
   * one block long. The key must be 16, 24 or 32 bytes and a given IV exactly one 16-byte block,
   * or the exception is printed and null is returned. 20 bytes of data come out as 32 bytes.
   */
  public static byte[] cipher_encyptAes(byte[] key, byte[] initVector, byte[] data)
  {
    byte[] encryptedData = null;
    
    try
    {
      Key aesKey = new SecretKeySpec(key, "AES");
      
      Cipher cipher = Cipher.getInstance("AES/CBC/ZeroBytePadding");
      
      IvParameterSpec initVectorParameterSpec;
      if (initVector == null)
      {
        int blockSize = cipher.getBlockSize();
        byte[] initVectorData = new byte[blockSize];
        initVectorParameterSpec = new IvParameterSpec(initVectorData);
      }
      else
      {
        initVectorParameterSpec = new IvParameterSpec(initVector);
      }
      cipher.init(Cipher.ENCRYPT_MODE, aesKey, initVectorParameterSpec);
      
      encryptedData = cipher.doFinal(data);
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchPaddingException e)
    {
      e.printStackTrace();
    }
    catch (InvalidKeyException e)
    {
      e.printStackTrace();
    }
    catch (IllegalBlockSizeException e)
    {
      e.printStackTrace();
    }
    catch (BadPaddingException e)
    {
      e.printStackTrace();
    }
    catch (InvalidAlgorithmParameterException e)
    {
      e.printStackTrace();
    }
    
    return encryptedData;
  }
  
  /**
   * Encrypts with AES-CBC, PKCS7 padding and a zero-filled IV one block long. PKCS7 always adds
   * padding, so 16 bytes of input give 32 bytes of output and 20 give 32.
   */
  public static byte[] cipher_encyptAes(byte[] key, byte[] data)
  {
    byte[] encryptedData = null;
    
    try
    {
      Key aesKey = new SecretKeySpec(key, "AES");
      
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      cipher.init(Cipher.ENCRYPT_MODE, aesKey, cipher_createEmptyIv(cipher.getBlockSize()));
      
      encryptedData = cipher.doFinal(data);
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchPaddingException e)
    {
      e.printStackTrace();
    }
    catch (InvalidKeyException e)
    {
      e.printStackTrace();
    }
    catch (IllegalBlockSizeException e)
    {
      e.printStackTrace();
    }
    catch (BadPaddingException e)
    {
      e.printStackTrace();
    }
    catch (InvalidAlgorithmParameterException e)
    {
      e.printStackTrace();
    }
    
    return encryptedData;
  }
  
  /**
   * Takes data first and key second, the reverse of the encrypt methods. It pairs with the
   * two-argument cipher_encyptAes: same mode, padding and zero IV. Wrong block sizes or bad
   * padding return null without printing.
   */
  public static byte[] cipher_decryptAes(byte[] data, byte[] key)
  {
    byte[] decryptedData = null;
    
    try
    {
      Key aesKey = new SecretKeySpec(key, "AES");
      
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
      cipher.init(Cipher.DECRYPT_MODE, aesKey, cipher_createEmptyIv(cipher.getBlockSize()));
      
      decryptedData = cipher.doFinal(data);
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchPaddingException e)
    {
      e.printStackTrace();
    }
    catch (InvalidKeyException e)
    {
      e.printStackTrace();
    }
    catch (IllegalBlockSizeException e)
    {
    }
    catch (BadPaddingException e)
    {
    }
    catch (InvalidAlgorithmParameterException e)
    {
      e.printStackTrace();
    }
    
    return decryptedData;
  }
  
  public static MessageBox messageBox_show(String title, String text, String cancelButtonText, String okButtonText, long nativeMessageBoxPtr)
  {
    // The pointer goes to MessageBox.show, and the button callbacks below take the same kind of
    // pointer back.
    return MessageBox.show(title, text, cancelButtonText, okButtonText, nativeMessageBoxPtr);
  }
  
  public static void messageBox_dismiss(MessageBox messageBox)
  {
    messageBox.dismiss();
  }
  
  public static native void messageBox_onButtonClicked(long ptr, int buttonIndex, boolean cancelled);
  public static native void messageBox_releaseNativePtr(long ptr);
  
  //=========================================================================================
  // LOCALIZATION
  //=========================================================================================

  public static int string_compare(String string1, String string2)
  {
    // Uses the default locale's collator at its default tertiary strength, so case and accents
    // both count. The result is negative, zero or positive.
    Collator collator = Collator.getInstance();
    return collator.compare(string1, string2);
  }
  
  public static int string_compare(String str1, String str2, int options)
  {
    // The ignore-diacritic flag wins over ignore-case: options 3 uses PRIMARY, option 1 alone
    // SECONDARY, and 0 keeps IDENTICAL.
    int strength = Collator.IDENTICAL;
        
    if ((options & STRING_SEARCH_OPTION_IGNORE_DIACRITIC) == STRING_SEARCH_OPTION_IGNORE_DIACRITIC)
      strength = Collator.PRIMARY; // pretty tolerant (similar to strcoll())
    else if ((options & STRING_SEARCH_OPTION_IGNORE_CASE) == STRING_SEARCH_OPTION_IGNORE_CASE)
      strength = Collator.SECONDARY; // case insensitive
    
    Collator collator = Collator.getInstance();
    collator.setStrength(strength);
    return collator.compare(str1, str2);
  }
  
  public static String string_toLowercase(String string)
  {
    // Uses the default locale, so results can vary by device locale, for example with the Turkish
    // dotted i.
    return string.toLowerCase();
  }
  
  public static String string_toUppercase(String string)
  {
    return string.toUpperCase();
  }
  
  public static String string_toUrl(String string)
  {
    String result = null;
    
    try
    {
      // Form-encodes the text: "a b&c" becomes "a+b%26c". UTF-8 is a charset every Java platform
      // must support, so the catch leaves result null only in theory.
      result = URLEncoder.encode(string, "UTF-8");
    }
    catch (UnsupportedEncodingException e)
    {
    }
    
    return result;
  }
  
  //=========================================================================================
  // MESSAGING
  //=========================================================================================
  
  static final String SMS_SENT_INTENT = "SMS_SENT_INTENT";
  static final String SMS_DELIVERY_INTENT = "SMS_DELIVERY_INTENT";
  
  /**
   * Codes sent to messaging_onSmsSentWithResult. The receiver in messaging_sendSms maps SmsManager
   * results onto them.
   */
  public static final int MESSAGING_RESULT_OK = 0;
  public static final int MESSAGING_RESULT_FAILURE = 1;
  public static final int MESSAGING_RESULT_NO_SERVICE = 2;
  public static final int MESSAGING_RESULT_INVALID_DATA = 3;
  public static final int MESSAGING_RESULT_RADIO_OFF = 4;
  
  public static native boolean messaging_onSmsReceived(String sender, String message);
  public static native void messaging_onSmsSentWithResult(long ptr, int result, boolean localError);
  
  /**
   * True when at least one activity with the default category resolves a view intent for an smsto:
   * URI, which is a way to ask whether an SMS app is installed.
   */
  public static boolean messaging_canSendSms()
  {
    final PackageManager packageManager = Application.sharedInstance.getPackageManager();
    Intent dummyIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + "123456789"));
    final List<ResolveInfo> info = packageManager.queryIntentActivities(dummyIntent, PackageManager.MATCH_DEFAULT_ONLY);
    return (info.size() > 0);
  }
  
  /**
   * Opens the SMS compose screen with the number and body passed as extras when they are
   * non-empty, and always returns request code 1. messaging_dismissSmsComposeActivity closes the
   * screen with that code.
   */
  public static int messaging_presentSendSmsActivity(String destinationMsisdn, String bodyText)
  {
    String uri = "smsto:";
    if (destinationMsisdn != null && destinationMsisdn.length() > 0)
      uri += destinationMsisdn;
    
    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    smsIntent.setType("vnd.android-dir/mms-sms");
    smsIntent.putExtra("exit_on_sent", true);
    
    if (destinationMsisdn != null && destinationMsisdn.length() > 0)
      smsIntent.putExtra("address", destinationMsisdn);
    
    if (bodyText != null && bodyText.length() > 0)
      smsIntent.putExtra("sms_body", bodyText);
    
    // Activity hands out request codes from 2; 1 is the compose screen's own.
    int requestId = 1;
    
    Activity.mMainActivity.startActivityForResult(smsIntent, requestId);
    return requestId;
  }
  
  public static void messaging_dismissSmsComposeActivity(int requestId)
  {
    Activity.mMainActivity.finishActivity(requestId);
  }
  
  /**
   * Sends directly through SmsManager and reports the outcome to native code asynchronously, keyed
   * by the pointer's own action. It returns true when sendTextMessage accepted the message, before
   * the result arrives. It returns false, with no native callback, when sending throws.
   */
  public static boolean messaging_sendSms(String destinationMsisdn, String bodyText, final long nativePointer)
  {
    //call the sms api to create a pending intent, that represents
    //  the broadcast sent to the operator as soon as the message was sent
    //  (an action of its own for each send, so each result reaches its own pointer)
    final String sentAction = SMS_SENT_INTENT + "." + nativePointer;
    // Pointer 4096 gives the action "SMS_SENT_INTENT.4096". That keeps simultaneous sends from
    // reaching each other's receivers.
    PendingIntent sent = PendingIntent.getBroadcast(Application.sharedInstance, 0, new Intent(sentAction), 0);
		
    //create and register a new BroadcastReceiver
    //  for the SMS_SENT_INTENT intent
    final BroadcastReceiver smsSentReceiver = new BroadcastReceiver()
    {
      @Override
      public void onReceive(Context context, Intent intent)
      {
        // The sender of the broadcast sets the result code, so this reads the SMS system's verdict
        // rather than anything in the intent extras.
        int localResultCode = getResultCode();
        int nativeResultCode;
        
        switch (localResultCode)
        {
          case Activity.RESULT_OK:
            nativeResultCode = MESSAGING_RESULT_OK;
            break;
          case SmsManager.RESULT_ERROR_RADIO_OFF:
            nativeResultCode = MESSAGING_RESULT_RADIO_OFF;
            break;
          case SmsManager.RESULT_ERROR_NO_SERVICE:
            nativeResultCode = MESSAGING_RESULT_NO_SERVICE;
            break;
          case SmsManager.RESULT_ERROR_NULL_PDU:
            nativeResultCode = MESSAGING_RESULT_INVALID_DATA;
            break;
          // Unknown codes fall through to the generic failure case, so native code always receives
          // one of the defined values.
          default:
          case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
            nativeResultCode = MESSAGING_RESULT_FAILURE;
            break;
        }
        
        // Unregistering first makes the receiver handle a single result, so the native callback
        // runs at most once for this pointer.
        Application.sharedInstance.unregisterReceiver(this);
        messaging_onSmsSentWithResult(nativePointer, nativeResultCode, true);
      }
    };
    // Registered before sending so a fast result broadcast cannot arrive while no receiver is
    // listening.
    Application.sharedInstance.registerReceiver(smsSentReceiver, new IntentFilter(sentAction));
		
    //try to use the telephony api to send the sms
    boolean success = false;
    try
    {
      SmsManager smsManager = SmsManager.getDefault();
      smsManager.sendTextMessage(destinationMsisdn, null, bodyText, sent, null);
      success = true;
  		
    }
    catch (Exception e)
    {
      // Without a send, no broadcast will come, so the receiver is removed here to avoid leaving
      // it registered.
      Application.sharedInstance.unregisterReceiver(smsSentReceiver);
      success = false;
    }	
    
    return success;
  }
  
  //=========================================================================================
  // NETWORKING
  //=========================================================================================
  
  public final static int NETWORK_STATUS_NOT_REACHABLE   = 0;
  public final static int NETWORK_STATUS_WIFI = 1;
  public final static int NETWORK_STATUS_MOBILE_DATA = 2;
  
  public final static int net_getNetworkStatus()
  {
    // Not reachable is the result when there is no connectivity service, no active network, or an
    // active network that is not connected.
    int           value = Native.NETWORK_STATUS_NOT_REACHABLE;
    ConnectivityManager cm = (ConnectivityManager)Application.sharedInstance.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (cm != null)
    {
      NetworkInfo ni = cm.getActiveNetworkInfo();
      if (ni != null && ni.isConnected())
      {
        // Every general-purpose mobile type counts as mobile data. Types not listed are counted as
        // Wi-Fi.
        switch (ni.getType())
        {
          case ConnectivityManager.TYPE_MOBILE:
          case ConnectivityManager.TYPE_MOBILE_DUN:
          case ConnectivityManager.TYPE_MOBILE_HIPRI:
          case ConnectivityManager.TYPE_MOBILE_SUPL:
            value = Native.NETWORK_STATUS_MOBILE_DATA;
            break;
          case ConnectivityManager.TYPE_MOBILE_MMS:
            // an MMS-only connection is reported as not reachable
            break;
          case ConnectivityManager.TYPE_WIFI:
            value = Native.NETWORK_STATUS_WIFI;
            break;
          default:
            //assume that any other result indicates a reachable connection:
            value = Native.NETWORK_STATUS_WIFI;
        }
      }
    }
    return value;
  }  
  
  public static UrlConnection urlConnection_start(long nativePtr, String url, int method, String[] customHeaderFields, String[] customHeaderValues, String bodyFileName, byte[] body, boolean notifiesInBackground)
  {
    // Arguments are passed through unchanged. Progress and completion come back through the
    // urlConnection_ native callbacks below.
    return UrlConnection.start(nativePtr, url, method, customHeaderFields, customHeaderValues, bodyFileName, body, notifiesInBackground);
  }
  
  public static long urlConnection_cancel(UrlConnection connection)
  {
    return connection.cancel();
  }
  
  public static native void urlConnection_onBodyDataSent(long ptr, int bytesSent, int totalBytes);
  public static native void urlConnection_onDataReceived(long ptr, byte[] data, int length);
  public static native void urlConnection_onFailed(long ptr, boolean free);
  public static native void urlConnection_onFinished(long ptr, boolean free);
  public static native void urlConnection_onResponseReceived(long ptr, int statusCode, long contentLength);
  public static native void urlConnection_releasePtr(long ptr);
  
  //=========================================================================================
  // SELECTOR
  //=========================================================================================
  
  public static native void selector_run(long selectorptr, boolean free);
  public static native void selector_releasePtr(long selectorptr);

  /**
   * Works only after thread_initializeMainThread. Before that thread_mainHandler is null and
   * selector_post returns false without running anything.
   */
  public static boolean selector_postOnMainThread(long nativeSelectorPtr)
  {
    return selector_post(nativeSelectorPtr, thread_mainHandler);
  }
  
  public static boolean selector_postOnMainThread(long nativeSelectorPtr, int millisecondsDelay)
  {
    return selector_post(nativeSelectorPtr, thread_mainHandler, millisecondsDelay);
  }
  
  public static boolean selector_postOnCurrentThread(long nativeSelectorPtr)
  {
    // Uses the calling thread's own handler. On a thread that never stored one in thread_handlers
    // the result is false.
    return selector_post(nativeSelectorPtr, thread_handlers.get());
  }
  
  public static boolean selector_postOnCurrentThread(long nativeSelectorPtr, int millisecondsDelay)
  {
    return selector_post(nativeSelectorPtr, thread_handlers.get(), millisecondsDelay);
  }
  
  /**
   * Wraps the pointer in a Selector and posts a runnable that runs it natively with the free flag
   * true, then detaches it. If the post is refused or anything throws, the Selector is detached
   * here instead. A null handler returns false without creating one.
   */
  public static boolean selector_post(long nativeSelectorPtr, Handler inHandler)
  {
    boolean success = false;
    
    Selector runningObject = null;
    
    if (inHandler != null)
    {
      try
      {  
        final Selector runningObject_ = new Selector(nativeSelectorPtr);
        runningObject = runningObject_;
        Runnable runnable = new Runnable()
        {
          @Override
          public void run()
          {
            // Reads ptr from the Selector when the runnable runs, not the value captured at
            // posting time.
            selector_run(runningObject_.ptr, true);
            runningObject_.detach();
          }
        };
        
        success = inHandler.post(runnable);
      }
      catch (Throwable t)
      {
      }
      
      // Covers both a refused post and an exception thrown after the Selector was created. If the
      // constructor itself failed, runningObject is still null and there is nothing to detach.
      if (success == false && runningObject != null)
      {
        runningObject.detach();
      }
    }

    return success;
  }
  
  /**
   * Same as selector_post, but the runnable runs after the delay, in milliseconds, on the
   * handler's thread. A non-positive delay runs it as soon as the queue allows.
   */
  public static boolean selector_post(long nativeSelectorPtr, Handler inHandler, int inMillisecondsDelay)
  {
    boolean success = false;
    
    Selector runningObject = null;

    if (inHandler != null)
    {
      try
      {  
        final Selector runningObject_ = new Selector(nativeSelectorPtr);
        runningObject = runningObject_;
        Runnable runnable = new Runnable()
        {
          @Override
          public void run()
          {
            selector_run(runningObject_.ptr, true);
            runningObject_.detach();
          }
        };
        
        success = inHandler.postDelayed(runnable, inMillisecondsDelay);
      }
      catch (Throwable t)
      {
      }
      
      if (success == false && runningObject != null)
      {
        runningObject.detach();
      }
    }

    return success;
  }

  /**
   * Runs the selector on a new Java thread for each call. The result is true once start() returns,
   * and the Selector is detached either after the run or here when creating or starting the thread
   * fails.
   */
  public static boolean selector_performInBackground(final long nativeSelectorPtr)
  {
    boolean success = false;
    
    Selector runningObject = null;
    
    try
    {
      final Selector runningObject_ = new Selector(nativeSelectorPtr);
      runningObject = runningObject_;
      
      java.lang.Thread t = new java.lang.Thread()
      {
        @Override
        public void run()
        {
          selector_run(runningObject_.ptr, true);
          runningObject_.detach();
        }
      };

      t.start();
      success = true;
    }
    catch (Throwable t)
    {
    }
    
    if (success == false && runningObject != null)
    {
      runningObject.detach();
    }
    
    return success;
  }
  
  //=========================================================================================
  // SOCIAL
  //=========================================================================================
  
  public static void social_share(String title, String subject, String text)
  {
    // Shows the system chooser titled with title. Subject and text are added only when non-empty,
    // and a main activity must exist.
    Intent i = new Intent(Intent.ACTION_SEND);
    i.setType("text/plain");
    
    if (subject != null && subject.length() > 0)
      i.putExtra(Intent.EXTRA_SUBJECT, subject);
      
    if (text != null && text.length() > 0)
      i.putExtra(Intent.EXTRA_TEXT, text);
    
    Activity.mMainActivity.startActivity(Intent.createChooser(i, title));
  }
  
  //=========================================================================================
  // STRING SEARCH
  //=========================================================================================
  
  public final static int STRING_SEARCH_OPTION_IGNORE_CASE = 0x01;
  /**
   * Flags that can be combined, for example 3 for both. string_compare reads them with a mask
   * test.
   */
  public final static int STRING_SEARCH_OPTION_IGNORE_DIACRITIC = 0x02;
  
  
  //=========================================================================================
  // TEXT LAYOUT
  //=========================================================================================
  
  public static SizeF textLayout_measureSize(Typeface font, float fontSize, String text)
  {
    // Measures one unwrapped line: width from measureText, height from descent minus ascent. An
    // ascent of -12 and a descent of 3 give height 15.
    SizeF measuredSize = SizeF.getValue();

    TextPaint paint = constructTextPaint(font, fontSize);
    measuredSize.width = paint.measureText(text);

    android.graphics.Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
    measuredSize.height = fontMetrics.descent - fontMetrics.ascent;

    return measuredSize;
  }

  public static SizeF textLayout_measureSize(String text, Typeface font, float fontSize, int width, int truncationMode)
  {
    SizeF measuredSize = SizeF.getValue();

    // A non-positive width gives 0 by 0. Otherwise the box height is one line's height, descent
    // minus ascent, passed on to the paint-based overload.
    if (width <= 0)
    {
      measuredSize.width = 0;
      measuredSize.height = 0;
    }
    else
    {
      TextPaint paint = constructTextPaint(font, fontSize);
      android.graphics.Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();

      measuredSize = textLayout_measureSize(text, paint, width, fontMetrics.descent - fontMetrics.ascent, truncationMode);
    }

    return measuredSize;
  }
  

  public static SizeF textLayout_measureSize(String text, Typeface font, float fontSize, int width, int height, int truncationMode)
  {
    SizeF measuredSize = SizeF.getValue();

    // A non-positive width or height gives 0 by 0 without building a layout. Otherwise the size is
    // what TextLayout reports for the box.
    if (width <= 0 || height <= 0)
    {
      measuredSize.width = 0;
      measuredSize.height = 0;
    }
    else
    {
      TextPaint paint = constructTextPaint(font, fontSize);
      TextLayout layout = new TextLayout(text, paint, width, height, truncationMode);

      measuredSize.width = layout.textWidth;
      measuredSize.height = layout.textHeight;
    }

    return measuredSize;
  }

  /**
   * Same as the overload above, but with a paint the caller already configured instead of building
   * one from font and size.
   */
  public static SizeF textLayout_measureSize(String text, TextPaint paint, int width, int height, int truncationMode)
  {
    SizeF measuredSize = SizeF.getValue();

    if (width <= 0 || height <= 0)
    {
      measuredSize.width = 0;
      measuredSize.height = 0;
    }
    else
    {
      TextLayout layout = new TextLayout(text, paint, width, height, truncationMode);

      measuredSize.width = layout.textWidth;
      measuredSize.height = layout.textHeight;
    }

    return measuredSize;
  }
  
  //=========================================================================================
  // UI
  //=========================================================================================
  
  public static int ui_presentImagePickerActivity()
  {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*,video/*");
    
    int requestId = Activity.getAvailableActivityRequestCode();
    Activity.mMainActivity.startActivityForResult(intent, requestId);
    return requestId;
  }
  
  /**
   * Turns a picker result into a code. The media is copied into the cache directory, a thumbnail
   * is built, and results[0..2] receive the MIME type, the thumbnail bitmap and the copy's path.
   * results must hold at least three slots and is written only on full success.
   */
  public static int ui_getImagePickerActivityResult(int resultCode, Intent data, Object[] results)
  {
    int result;
    
    if (resultCode != Activity.RESULT_OK)
    {
      result = IMAGE_PICKER_ACTIVITY_RESULT_CANCELLED;
    }
    else
    {
      Uri mediaUri = data.getData();
      if (mediaUri == null)
      {
        result = IMAGE_PICKER_ACTIVITY_RESULT_CANCELLED;
      }
      else
      {
        Context context = Application.sharedInstance;
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null)
        {
          result = IMAGE_PICKER_ACTIVITY_RESULT_UNEXPECTED_ERROR;
        }
        else
        {
          String mediaType = contentResolver.getType(mediaUri);
          // Anything whose MIME type is null or neither image nor video stays unsupported, and the
          // results are left untouched.
          result = IMAGE_PICKER_ACTIVITY_RESULT_UNSUPPORTED_MEDIA;
          
          if (mediaType != null)
          {
            String lowercaseMediaType = mediaType.toLowerCase();
            if (lowercaseMediaType.startsWith("image"))
              result = IMAGE_PICKER_ACTIVITY_RESULT_IMAGE;
            else if (lowercaseMediaType.startsWith("video"))
              result = IMAGE_PICKER_ACTIVITY_RESULT_VIDEO;
            
            if (result > 0)
            {
              InputStream inStream = null;
              OutputStream outStream = null;
              
              try
              {
                // The extension follows the MIME type: "image/jpeg" gives a ".jpg" temp file named
                // "media-" plus a unique part.
                String fileExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mediaType);
                File outFile = File.createTempFile("media-", "." + fileExtension, context.getCacheDir());
                String outFilePath = outFile.getAbsolutePath();
                
                // copy the picked media into a temporary file
                inStream = contentResolver.openInputStream(mediaUri);
                outStream = new BufferedOutputStream(new FileOutputStream(outFile));
                byte[] buffer = new byte[2048];
                int bytesRead;
                // read returns -1 at the end of the stream, which ends the copy.
                while ((bytesRead = inStream.read(buffer)) > 0)
                  outStream.write(buffer, 0, bytesRead);
                
                inStream.close();
                inStream = null;
                outStream.close();
                outStream = null;
                
                Bitmap thumbnail = null;
                if (result == IMAGE_PICKER_ACTIVITY_RESULT_IMAGE)
                {
                  BitmapFactory.Options sizeOptions = new BitmapFactory.Options();
                  // Decoding bounds only reads the dimensions without allocating pixels, so even a
                  // large photo costs little here.
                  sizeOptions.inJustDecodeBounds = true;
                  BitmapFactory.decodeFile(outFilePath, sizeOptions);
                  
                  int originalSize = (sizeOptions.outWidth >= sizeOptions.outHeight) ? sizeOptions.outWidth : sizeOptions.outHeight;
                  
                  // scale the thumbnail down to roughly 150 points
                  int sampleSize = (int)(originalSize / (150.0f * Application.mScale));
                  // Images already smaller than the target give 0 here, and 0 is raised to 1,
                  // meaning full size.
                  if (sampleSize < 1)
                    sampleSize = 1;
                  
                  BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                  decodeOptions.inSampleSize = sampleSize;
                  
                  int portionSizeToFree = IMAGE_CACHE_PORTION_SIZE_TO_FREE;
                  while (true)
                  {
                    try
                    {
                      thumbnail = BitmapFactory.decodeFile(outFilePath, decodeOptions);
                      break;
                    }
                    catch (java.lang.OutOfMemoryError e)
                    {
                      if (portionSizeToFree == 0)
                      {
                        Log.e("MWL", "Could not create new bitmap, out of memory, giving up.");
                        // This rethrow is caught by the Throwable handler below, so running out of
                        // memory ends as IMAGE_PICKER_ACTIVITY_RESULT_UNEXPECTED_ERROR.
                        throw e;
                      }
                      
                      imageCache_removeOldestViewLayers(portionSizeToFree);
                      portionSizeToFree--;
                    }
                  }
                }
                else if (result == IMAGE_PICKER_ACTIVITY_RESULT_VIDEO)
                {
                  thumbnail = ThumbnailUtils.createVideoThumbnail(outFilePath, MediaStore.Video.Thumbnails.MINI_KIND);
                }
                
                // A thumbnail that could not be decoded or produced is turned into an exception so
                // that it takes the same error path as the other failures.
                if (thumbnail == null)
                  throw new IllegalStateException();
                
                results[0] = mediaType;
                results[1] = thumbnail;
                results[2] = outFilePath;
              }
              catch (Throwable t)
              {
                result = IMAGE_PICKER_ACTIVITY_RESULT_UNEXPECTED_ERROR;
                
                // Streams are nulled after a normal close, so only those still open when the error
                // struck get closed here.
                if (outStream != null)
                {
                  try
                  {
                    outStream.close();
                  }
                  catch (Throwable t1)
                  {
                  }
                }
                
                if (inStream != null)
                {
                  try
                  {
                    inStream.close();
                  }
                  catch (Throwable t1)
                  {
                  }
                }
              }
            }
          }
        }
      }
    }
    
    return result;
  }
  
  //=========================================================================================
  // TIMER
  //=========================================================================================
  
  public static Timer timer_start(long timerPtr, int millisecondsDelay, boolean repeating)
  {
    // Timers run on the calling thread's handler. Without one, null is returned and nothing is
    // scheduled.
    Handler handler = thread_handlers.get();
    Timer timer = null;
    
    if (handler != null)
    {
      try
      {
        timer = new Timer(timerPtr, handler, millisecondsDelay, repeating);
        timer.start();
      }
      catch (Throwable t)
      {
        // If construction succeeded but start threw, the Timer's native object is detached before
        // null is returned.
        if (timer != null)
          timer.detachNativeObject();
        timer = null;
      }
    }
    
    return timer;
  }
  
  public static void timer_cancel(Timer timer)
  {
    // The Timer object returned by timer_start must be passed here. A null argument throws.
    timer.cancel();
  }
  
  public static native void timer_fire(long ptr, boolean free);
  public static native void timer_releasePtr(long ptr);
  
  //=========================================================================================
  // THREAD
  //=========================================================================================
  
  public static Thread.NativeObject thread_mainNativeObject;
  /**
   * Per-thread handler that the current-thread selector posts and timer_start use. The main
   * thread's entry is set by thread_initializeMainThread.
   */
  public static final ThreadLocal<Handler> thread_handlers = new ThreadLocal<Handler>();
  /**
   * Per-thread cache of the native thread object, filled on demand by
   * thread_getCurrentThreadNativePtr.
   */
  public static final ThreadLocal<Thread.NativeObject> thread_nativeObjects = new ThreadLocal<Thread.NativeObject>();
  public static ManagedHandler thread_mainHandler = null;
  
  /**
   * Stores the handler and the native main-thread object in this thread's slots, so it must run on
   * the thread meant to act as main. It must also run before posting to the main thread or calling
   * thread_getMainThreadNativePtr, which reads thread_mainNativeObject and throws while that is
   * still null.
   */
  public static void thread_initializeMainThread()
  {
    thread_mainHandler = new ManagedHandler();
    thread_handlers.set(thread_mainHandler);
    thread_mainNativeObject = new Thread.NativeObject(thread_createObject(thread_mainHandler, true));
    thread_nativeObjects.set(thread_mainNativeObject);
  }
  
  public static long thread_getMainThreadNativePtr()
  {
    return thread_mainNativeObject.ptr;
  }
  
  public static long thread_getCurrentThreadNativePtr()
  {
    // The pointer is created once per thread and cached, so later calls on the same thread return
    // the same value.
    Thread.NativeObject nativeObject = thread_nativeObjects.get();
    long nativePtr;
    
    if (nativeObject != null)
    {
      nativePtr = nativeObject.ptr;
    }
    else
    {
      // lazily create the native counterpart for threads not started by this library
      nativePtr = thread_createObject(thread_handlers.get(), false);
      thread_nativeObjects.set(new Thread.NativeObject(nativePtr));
    }
    
    return nativePtr;
  }
  
  /**
   * Returns the started thread, or null when creating or starting it throws, after detaching its
   * native object so the pointer does not stay tied to a thread that never ran.
   */
  public static java.lang.Thread thread_start(long nativePtr)
  {
    Thread newThread = null;
    
    try
    {
      newThread = new Thread(nativePtr);
      newThread.start();
    }
    catch (Throwable t)
    {
      if (newThread != null)
        newThread.nativeObject.detach();
      newThread = null;
    }
    
    return newThread;
  }
  
  public static void thread_join(java.lang.Thread thread)
  {
    // An interrupt only restarts the wait, so this returns only after the thread has ended, and
    // the interrupt is swallowed.
    while (true)
    {
      try
      {
        thread.join();
        return;
      }
      catch (InterruptedException e)
      {
      }
    }
  }
  
  public static final void thread_setPriority(java.lang.Thread thread, double priority)
  {
    // maps priority 0.0 ... 1.0 onto the java thread priority range
    int p = (int)(java.lang.Thread.MIN_PRIORITY + (java.lang.Thread.MAX_PRIORITY - java.lang.Thread.MIN_PRIORITY) * priority);
    // MIN_PRIORITY is 1 and MAX_PRIORITY is 10: 0.5 gives 5.5, truncated to 5, and 2.0 gives 19,
    // clamped to 10.
    if (p < java.lang.Thread.MIN_PRIORITY)
      p = java.lang.Thread.MIN_PRIORITY;
    else if (p > java.lang.Thread.MAX_PRIORITY)
      p = java.lang.Thread.MAX_PRIORITY;
    
    thread.setPriority(p);
  }
  
  public static void thread_sleep(int millisecondsTime)
  {
    try
    {
      // An interrupt ends the sleep early and is swallowed, so the actual pause can be shorter
      // than requested.
      java.lang.Thread.sleep(millisecondsTime);
    }
    catch (InterruptedException e)
    {
    }
  }
  
  /**
   * Native side of the thread objects. thread_createObject may receive a null handler when
   * thread_getCurrentThreadNativePtr runs on a thread without one.
   */
  public static native long thread_createObject(Handler handler, boolean mainThread);
  public static native void thread_releaseObject(long ptr);
  public static native void thread_run(long ptr);
  public static native void thread_setHandler(long ptr, Handler handler);
  
  //=========================================================================================
  // WORKER THREAD
  //=========================================================================================
  
  public static boolean workerThread_start(long nativePtr)
  {
    // Unlike thread_start, this reports only success. On failure the worker's native object is
    // detached before false is returned.
    boolean success = false;
    WorkerThread thread = null;
    
    try
    {
      thread = new WorkerThread(nativePtr);
      thread.start();
      success = true;
    }
    catch (Throwable t)
    {
      if (thread != null)
        thread.nativeObject.detach();
      success = false;
    }
    
    return success;
  }
  
  public static void workerThread_loop()
  {
    // Blocks the calling thread, which must already have a prepared Looper, until that looper
    // quits.
    Looper.loop();
  }
  
  public static void workerThread_quit(Handler handler)
  {
    // The cast requires the handler's looper to belong to a WorkerThread. Any other thread throws
    // ClassCastException.
    WorkerThread thread = (WorkerThread)handler.getLooper().getThread();
    thread.quit();
  }
}
