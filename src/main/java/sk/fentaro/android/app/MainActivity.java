/*
 * The main activity, which after base setup starts Crashlytics crash reporting through Fabric and
 * raises the calling thread to urgent-display priority.
 */
package sk.fentaro.android.app;

import com.crashlytics.android.Crashlytics;
import com.evdavia.mwl.Activity;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends Activity {
  @Override
  protected void onActivityCreated () {
    super.onActivityCreated();

    Fabric.with(this, new Crashlytics());

    // Vysoka priorita aj pre Javu.
    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
  }
}
