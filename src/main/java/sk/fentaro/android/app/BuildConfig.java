package sk.fentaro.android.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public final static boolean DEBUG = false;
  public final static String APPLICATION_ID = "sk.fentaro.android.app";
  public final static String BUILD_TYPE = "release";
  public final static String FLAVOR = "androidProduction";
  public final static int VERSION_CODE = 41;
  public final static String VERSION_NAME = "3.3.2";
}
