package com.evdavia.ga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.analytics.tracking.android.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import sk.fentaro.android.app.CoreLog;

/** Analytics on the Google Analytics v3 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProxyTest {
  private static List<String> hits() {
    List<String> hits = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3")) {
      hits.add(item.msg);
    }
    return hits;
  }

  @Test
  public void screensAndEventsReachTheTracker() {
    CoreLog.launch();
    ShadowLog.clear();
    Tracker tracker = Proxy.getTracker("UA-1-1");
    assertSame(tracker, Proxy.getTracker("UA-1-1"));
    Proxy.setTrackerActiveScreen(tracker, "Home", true);
    Proxy.trackEvent(tracker, null, "ui", "tap", "ok", 3, new int[] {2}, new String[] {"premium"});
    Proxy.trackScreenHit(tracker, "Detail");
    Proxy.resetTrackerActiveScreen(tracker);
    Proxy.trackEvent(tracker, "List", "ui", "scroll", null, 0, null, new String[] {"ignored"});
    Proxy.setLocalDispatchPeriod(30);
    Proxy.dispatchNow();
    Proxy.setDebugEnabled(true);
    assertEquals(List.of(
        "hit {&cd=Home, &t=appview, &tid=UA-1-1}",
        "hit {&cd=Home, &cd2=premium, &ea=tap, &ec=ui, &el=ok, &ev=3, &t=event, &tid=UA-1-1}",
        "hit {&cd=Detail, &t=appview, &tid=UA-1-1}",
        "hit {&cd=List, &ea=scroll, &ec=ui, &ev=0, &t=event, &tid=UA-1-1}",
        "dispatch period 30 s", "dispatch now", "log level VERBOSE"), hits());
    assertEquals(null, tracker.get("&cd"));
  }
}
