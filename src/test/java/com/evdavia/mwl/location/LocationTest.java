package com.evdavia.mwl.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.os.Looper;

import com.evdavia.mwl.Activity;
import com.evdavia.mwl.Application;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import sk.fentaro.android.app.CoreLog;
import sk.fentaro.android.app.MainActivity;

/** Location fixes from the platform or from Play services. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
  private ActivityController<MainActivity> activity;
  private ShadowLocationManager platform;

  @Before
  public void launch() {
    activity = CoreLog.launch();
    // Both providers are turned on so that starting is not refused.
    platform = shadowOf((android.location.LocationManager) Application.sharedInstance.getSystemService(Context.LOCATION_SERVICE));
    platform.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
    platform.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
    CoreLog.clear();
  }

  /**
   * Only the latitude varies, so the log lines tell the fixes apart.
   */
  private static Location fix(String provider, double latitude) {
    Location location = new Location(provider);
    location.setLatitude(latitude);
    location.setLongitude(21.25);
    location.setTime(1000);
    location.setAccuracy(5);
    return location;
  }

  private void deliver(Location location) {
    platform.simulateLocation(location);
    CoreLog.idle();
  }

  private static void run(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  @Test
  public void platformFixesReachTheCoreGpsBeforeNetwork() {
    LocationManager manager = LocationManager.start(400);
    deliver(fix(android.location.LocationManager.NETWORK_PROVIDER, 48.1));
    deliver(fix(android.location.LocationManager.GPS_PROVIDER, 48.7));
    // Network fixes are taken until a GPS fix arrives; after it, this network fix at 48.2 is
    // dropped.
    deliver(fix(android.location.LocationManager.NETWORK_PROVIDER, 48.2));
    assertEquals(List.of(
        "native_onLocationChanged ptr=400 time=1000 latitude=48.1 longitude=21.25 hasAccuracy=true accuracy=5",
        "native_onLocationChanged ptr=400 time=1000 latitude=48.7 longitude=21.25 hasAccuracy=true accuracy=5"), CoreLog.lines());
    manager.stop();
    // After the stop, neither this fix nor 30 s of timers reaches the core.
    deliver(fix(android.location.LocationManager.GPS_PROVIDER, 48.8));
    run(30000);
    assertEquals(2, CoreLog.lines().size());
  }

  @Test
  public void switchedOffProvidersDenyAccessAndNoFixTimesOut() {
    LocationManager manager = LocationManager.start(401);
    // With no fix within 20 s, the core hears error 0.
    run(20000);
    assertEquals(List.of("native_onLocationFailed ptr=401 error=0"), CoreLog.lines());
    CoreLog.clear();
    platform.setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
    platform.setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
    CoreLog.idle();
    assertEquals(List.of("native_onLocationFailed ptr=401 error=1"), CoreLog.lines());
    manager.stop();

    CoreLog.clear();
    // Starting with both providers off fails at once with error 1.
    LocationManager.start(402);
    CoreLog.idle();
    assertEquals(List.of("native_onLocationFailed ptr=402 error=1"), CoreLog.lines());
  }

  @Test
  public void updatesFollowTheActivity() {
    LocationManager.start(403);
    // Pausing stops the updates and resuming brings them back.
    activity.pause();
    deliver(fix(android.location.LocationManager.GPS_PROVIDER, 48.7));
    assertEquals(List.of(), CoreLog.calls("native_onLocationChanged"));
    activity.resume();
    deliver(fix(android.location.LocationManager.GPS_PROVIDER, 48.7));
    assertEquals(1, CoreLog.calls("native_onLocationChanged").size());
  }

  @Test
  public void playServicesDeliverTheFixesWhereInstalled() {
    PackageInfo gms = new PackageInfo();
    gms.packageName = "com.google.android.gms";
    // Installing the package is what selects the Play-services path for the next start.
    shadowOf(Application.sharedInstance.getPackageManager()).installPackage(gms);
    LocationManager manager = LocationManager.start(404);
    CoreLog.idle();
    // The Play-services client asks the platform for high accuracy only.
    deliver(fix(android.location.LocationManager.NETWORK_PROVIDER, 48.1));
    deliver(fix(android.location.LocationManager.GPS_PROVIDER, 48.7));
    assertEquals(List.of("native_onLocationChanged ptr=404 time=1000 latitude=48.7 longitude=21.25 hasAccuracy=true accuracy=5"),
        CoreLog.lines());
    manager.stop();
  }
}
