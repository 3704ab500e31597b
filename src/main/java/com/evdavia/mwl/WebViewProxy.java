/*
 * Proxy that gives native code control of a WebView: loading URLs or data, reading content height,
 * toggling scrolling and running scripts, each forwarded to the view. It registers the view for
 * activity creation events on construction and removes it when the native object is destroyed.
 */
package com.evdavia.mwl;

import java.util.HashMap;
import java.util.Map;

public class WebViewProxy extends ViewGroupProxy<WebView> {

    public WebViewProxy(final WebView webView, boolean delayedTouch, long nativePtr) {
        super(webView, delayedTouch, nativePtr);
        Activity.addOnCreationListener(webView);
    }

    @Override
    public void onNativeObjectDestroyed() {
        // Unregistered before the base teardown, so a recreated activity cannot rebuild the
        // content view afterwards.
        Activity.removeOnCreationListener(mView);
        super.onNativeObjectDestroyed();
    }

    public void loadUrl(String url) {
        mView.loadUrl(url, null);
    }
    /**
     * Header fields and values pair up by index, and the count comes from the fields array. For
     * example, fields {A} and values {1} give the map A to 1, and a repeated field keeps its last
     * value. A null array or no fields falls back to a plain load.
     */
    public void loadUrl(String url, String[] customHeaderFields, String[] customHeaderValues) {
        if( customHeaderFields == null || customHeaderValues == null )
            loadUrl(url);
        else {
			int length = customHeaderFields.length;
			if( length == 0 )
				loadUrl(url);
			else {
				Map<String, String> customHeaders = new HashMap<String, String>();
				for( int i = 0; i < length; i++ ) {
					customHeaders.put(customHeaderFields[i], customHeaderValues[i]);
				}
				mView.loadUrl(url, customHeaders);
			}
		}
    }
    public final void loadData(String data, String mimeType, String baseURL) {
        mView.loadData(data, mimeType, baseURL);
    }
    public final int getContentHeight() {
        return mView.getContentHeight();
    }
    public final void setScrollEnabled(boolean scrollEnabled) {
        mView.setScrollEnabled(scrollEnabled);
    }
    public final void runJavaScript(String js) {
        mView.runJavaScript(js);
    }

    @Override
    public void layoutSubviews() {
        // Only MWL children are laid out here. The ContentView is placed by WebView.onLayout
        // rather than being stretched to the full bounds.
        super.layoutSubviewsWithoutUnknownViews();
    }
}
