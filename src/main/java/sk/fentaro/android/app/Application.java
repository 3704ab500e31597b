/*
 * An Application subclass whose only change is loading the native library "cas_sk".
 */
package sk.fentaro.android.app;

public class Application extends com.evdavia.mwl.Application {
  @Override
  protected void loadNativeLibrary () {
    System.loadLibrary("cas_sk");
  }
}
