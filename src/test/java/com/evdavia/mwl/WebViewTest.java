package com.evdavia.mwl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import sk.fentaro.android.app.CoreLog;
import sk.fentaro.android.app.MainActivity;

/**
 * The web view. Robolectric's web view runs no script, so runJavaScript would wait for ever,
 * and it takes no size (its frame and measure go to a provider that does nothing), so content
 * size changes are not seen here.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
  /**
   * Lays the view out at 200×300, makes it the window's first child and idles 50 ms of looper
   * time.
   */
  private WebView add(long ptr) {
    WebView view = new WebView(ptr);
    view.mStub.setLayout(0, 0, 200, 300, 0);
    Activity.mKeyWindow.getStub().addView(view.mStub, 0);
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    return view;
  }

  /**
   * The platform web view is the web view's first child.
   */
  private static WebView.ContentView content(WebView view) {
    return (WebView.ContentView) view.getChildAt(0);
  }

  @Test
  public void pagesLoadAndTheirEventsReachTheCore() {
    CoreLog.launch();
    CoreLog.clear();
    WebView view = add(60);
    WebViewProxy proxy = (WebViewProxy) view.mStub;
    ShadowWebView web = shadowOf(content(view));

    // Header names and values are parallel arrays, paired by index.
    proxy.loadUrl("https://example.org/a", new String[] {"X-Test"}, new String[] {"1"});
    assertEquals("https://example.org/a", web.getLastLoadedUrl());
    assertEquals(Map.of("X-Test", "1"), web.getLastAdditionalHttpHeaders());
    proxy.loadUrl("https://example.org/b");
    assertEquals("https://example.org/b", web.getLastLoadedUrl());
    proxy.loadData("<p>hi</p>", "text/html", "https://example.org/");
    assertEquals("<p>hi</p>", web.getLastLoadDataWithBaseURL().data);

    CoreLog.clear();
    android.webkit.WebViewClient client = web.getWebViewClient();
    // False lets the platform load the URL; the core is still asked.
    assertEquals(false, client.shouldOverrideUrlLoading(content(view), "https://example.org/c"));
    client.onPageFinished(content(view), "https://example.org/c");
    client.onReceivedError(content(view), -2, "host lookup", "https://example.org/d");
    CoreLog.idle();
    // The finish was called before the error but is logged after it, so it only lands once the
    // looper idles.
    assertEquals(List.of("native_shouldNavigateToNewUrl _nativePtr=60 url=https://example.org/c",
        "native_onPageLoadFailed _nativePtr=60 desc=host lookup", "native_onPageLoadFinished _nativePtr=60"), CoreLog.lines());
  }

  @Test
  public void disabledScrollingConsumesMoves() {
    CoreLog.launch();
    WebView view = add(61);
    ((WebViewProxy) view.mStub).setScrollEnabled(false);
    MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 10, 0);
    // With scrolling off, a move is consumed.
    assertEquals(true, content(view).onTouchEvent(move));
    assertEquals(false, content(view).mScrollEnabled);
  }

  @Test
  public void contentViewIsMadeAgainWithTheActivityAndKeepsItsPage() {
    ActivityController<MainActivity> first = CoreLog.launch();
    WebView view = add(62);
    ((WebViewProxy) view.mStub).loadUrl("https://example.org/kept");
    WebView.ContentView old = content(view);
    // Destroying the activity takes the content view away but leaves the web view itself.
    first.pause().stop().destroy();
    assertEquals(0, view.getChildCount());

    // Not built through CoreLog.launch, so the static state is kept and the same web view is
    // attached to the new activity.
    ActivityController<MainActivity> second = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
    CoreLog.idle();
    assertTrue(view.isAttachedToWindow());
    assertNotSame(old, content(view));
    assertEquals("https://example.org/kept", shadowOf(content(view)).getLastLoadedUrl());
    second.pause();
  }
}
