/*
 * An abstract Android Application whose subclass loads the native library; it loads the library
 * and initializes the native application once per process, runs the one-time native launch when
 * the first activity lays out, reads colon-prefixed manifest meta-data and extracts asset
 * directories into private storage. The static sharedInstance is set in onCreate, and initialize,
 * getMetaData and getAssetsDirectory all dereference it, so they depend on onCreate having run.
 * Extracted assets are stamped with the APK modification time and copied again when that time
 * changes.
 */
package com.evdavia.mwl;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class Application extends android.app.Application {
  public static Application            sharedInstance = null;
  
  public static boolean                mInitialized = false;
  public static long                   mModificationTime = 0;
  public static float                  mScale = 1;
  public boolean                       mNativeLibraryLoaded = false;

  abstract protected void loadNativeLibrary();
  
  /**
   * Guarded by mNativeLibraryLoaded, so it runs once; the library is loaded before any Native call
   * because those methods exist only after loading.
   */
  public void ensureNativeLibraryLoaded() {
    if (!mNativeLibraryLoaded) {
      loadNativeLibrary();
      mNativeLibraryLoaded = true;
      UrlConnection.initialize();
      mModificationTime = new File(getApplicationInfo().sourceDir).lastModified();
      // A zero time means the file date could not be read; falling back to the current time makes
      // every process start look like a new APK, so assets are copied again each time.
      if (mModificationTime == 0) {
        Log.w("Assets", "Could not retrieve APK modification time.");
        mModificationTime = System.currentTimeMillis();
      }
      
      // Inicializa a aplicação nativa.
      Native.thread_initializeMainThread();

      DisplayMetrics metrics = getResources().getDisplayMetrics();
      mScale = metrics.density;
      // True for large and extra-large screen layouts.
      boolean ignoreApplyStyle = ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE);
      long cacheSize = Runtime.getRuntime().maxMemory(); 
      // By default 40% of the heap limit in bytes, e.g. 64 MB gives 25.6 MB.
      cacheSize = (cacheSize / 10) * 4;
      // On API 11 or later the heap-based value is replaced by a fixed 16 * 2048 * 1024 =
      // 33,554,432 bytes (32 MiB).
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        cacheSize = 16 * 2048 * 1024;
      }
      
      // Hack to limit the cache size to 20 times of screen size, limiting
      // its maximum of allowed size.
      long allowedScreenSize = metrics.widthPixels * metrics.heightPixels * 4;
      // At four bytes per pixel, a 1080x1920 screen gives 8,294,400 * 20 = 165,888,000, so 32 MiB
      // stays; 320x480 gives 614,400 * 20 = 12,288,000, which wins.
      cacheSize = Math.min(cacheSize, allowedScreenSize * 20);

      Native.application_initialize(
          this, metrics.widthPixels, metrics.heightPixels, metrics.densityDpi,
          metrics.density, android.os.Build.VERSION.RELEASE, android.os.Build.PRODUCT,
          (int)cacheSize, ignoreApplyStyle);
    }
  }
  
  /**
   * Returns true only on the first call; later calls do nothing and return false.
   */
  static boolean initialize(Bundle pluginOptions, boolean useHardwareAcceleration) {
    boolean firstInitialization = false;
    if (!mInitialized) {
      sharedInstance.ensureNativeLibraryLoaded();    
      mInitialized = true;
      firstInitialization = true;
      Native.application_onLaunched(pluginOptions, useHardwareAcceleration);
    }    
    return firstInitialization;    
  }
  
  /**
   * Meta-data values must start with ':', which is stripped: ":abc" returns "abc", while "abc", ""
   * or a missing key return null. Numeric values always return null, since their string form never
   * starts with ':'.
   */
  public static String getMetaData(String name) {
    String value = null;
    Context context = sharedInstance.getApplicationContext();
    PackageManager pm = context.getPackageManager();
    ApplicationInfo ai;
    try {
        ai = pm.getApplicationInfo( context.getPackageName(), PackageManager.GET_META_DATA);
        // A manifest with no meta-data at all gives no bundle.
        Object objectValue = (ai.metaData != null) ? ai.metaData.get(name) : null;
        if (objectValue == null) {
          Log.e("Application", "Meta-data '" + name + "' not found.");
        } else {
          value = objectValue.toString();
          Log.i("Application", "Meta-data '" + name + "', value '" + value + "'.");
          if ((value.length() == 0) || (value.charAt(0) != ':')) {
            Log.e("Application", "Meta-data '" + name + "' empty or not start with ':'.");
            value = null;
            
          } else {
            Log.i("Application", "Meta-data '" + name + "', value '" + value.substring(1) + "'.");
            value = value.substring(1);
          }
        }
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("Application", "Missing meta-data key '" + name + "'.");
      value = null;
    }
    return value;
  }

  /**
   * Creates missing parent directories and copies in 8 KB chunks; the output is closed here, but
   * the input stream is left for the caller to close.
   */
  static void copyAssetFile(AssetManager assets, InputStream stream, String outFileName) throws IOException {
    File file = new File(outFileName);
    File parent = file.getParentFile();
    if (parent != null) {
      parent.mkdirs();
    }
    OutputStream out = new FileOutputStream(file);
    try {
      byte[] buf = new byte[8192];
      int len;
      while ((len = stream.read(buf)) != -1) {
        out.write(buf, 0, len);
      }
    } finally {
      out.close();
    }
  }
  
  /**
   * Opening the path as a file decides the case: if the open fails (stream still null), the path
   * is taken as a directory and each entry is copied recursively; a failure after a successful
   * open closes the stream and rethrows.
   */
  static void copyAssetDirectory(AssetManager assets, String inputDirectory, String outputDirectory) throws IOException {    
    InputStream stream = null;
    try {
      stream = assets.open(inputDirectory);
      copyAssetFile(assets, stream, outputDirectory);
      stream.close();
      
    } catch (IOException ioException) {
      if (stream != null) {
        stream.close();
        throw ioException;
      }
      // Not a file: copy it as a directory.
      String[] directories = assets.list(inputDirectory);
      for (String directory : directories) {
        copyAssetDirectory(assets, inputDirectory + File.separator + directory, outputDirectory + File.separator + directory);
      }
    }    
  }

  /**
   * With contentOnly true the root itself is kept and only its contents are deleted.
   */
  static void deleteFilesRecursive(File fileOrDirectory, boolean contentOnly) {
    if (fileOrDirectory.isDirectory()) {
      for (File child : fileOrDirectory.listFiles()) {
        deleteFilesRecursive(child, false);
      }
    }
    if (!contentOnly) {
      fileOrDirectory.delete();
    }
  }

  static String getAssetsDirectory(String directory) {
    // Locking on the class keeps two callers from extracting or wiping the same storage at once.
    synchronized (Application.class) {
      Application application = Application.sharedInstance;
      String dirPath = application.getDir("ass", Context.MODE_PRIVATE).getAbsolutePath();
      SharedPreferences preferences = application.getSharedPreferences("assets", Context.MODE_PRIVATE);
      // Two kinds of stamp: "name_<directory>" per extracted directory, and "version" for the
      // whole store; -1 means never set.
      long timestamp = preferences.getLong("name_" + directory, -1);
      
      // 1º: Verify the directory modified date inside prefs to check if it need to create the data.
      if (timestamp != mModificationTime) {
        
        // 2º: Verify the global version to check if it need to remove all data.
        timestamp = preferences.getLong("version", -1);
        if (timestamp != mModificationTime) {
          if (timestamp != -1) {
            // After an APK update, the first call wipes all extracted files and clears every
            // stamp, so every other directory is copied again on its next request; -1 means
            // nothing was extracted yet, so there is nothing to delete.
            deleteFilesRecursive(new File(dirPath), true);
          }
          SharedPreferences.Editor preferencesEditor = preferences.edit();
          preferencesEditor.clear();
          preferencesEditor.putLong("version", mModificationTime);
          preferencesEditor.commit();
        }
        
        // 3º: Copy asset directory.
        AssetManager assets = application.getAssets();
        try {
          copyAssetDirectory(assets, directory, dirPath + File.separator + directory);
        } catch (IOException e) {
           e.printStackTrace();
           // On failure the directory stamp is not written, so the next call retries the copy.
           return null;
        } 
        SharedPreferences.Editor preferencesEditor = preferences.edit();
        preferencesEditor.putLong("name_" + directory, mModificationTime);
        preferencesEditor.commit();
      }
      
      // 4º: Has been copied, returns the directory.
      return dirPath + File.separator + directory;
    }
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    // Set before loading so that the static helpers work during native initialization.
    sharedInstance = this;
    ensureNativeLibraryLoaded();
  }
  
  @Override
  public void onLowMemory() {
    // Low-memory notices reach Native only after the launch in initialize.
    if (mInitialized) {
      Native.application_onLowMemory();
    }
    super.onLowMemory();
  }
  
  @Override
  public void onTerminate() {
    super.onTerminate();
  }
}
