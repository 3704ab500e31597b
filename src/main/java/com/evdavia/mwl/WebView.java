/*
 * Hosts an Android web view (ContentView) inside an MWL view group. The last requested page,
 * either a URL with optional headers or data with a base URL, is kept in fields, so the content
 * view can be destroyed and rebuilt when the activity is recreated or destroyed, and then reload
 * the same content. A content view exists only while the main activity runs and, from API 11,
 * while this view is attached. From API 11 it is paused on detach or activity pause and resumed
 * otherwise. Measuring and layout take the window's bottom inset off the height. Page events reach
 * native code through static natives.
 */
package com.evdavia.mwl;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.IBinder;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import java.lang.reflect.Method;
import java.util.Map;

@SuppressWarnings("deprecation")
public class WebView extends ViewGroup
	implements Window.OnGlobalLayoutChangeListener
	, Activity.OnCreationListener
	, Activity.OnStateChangeListener
{
	private static final int INPUT_TYPE_NONE = 0;
	private static final int INPUT_TYPE_URL = 1;
	private static final int INPUT_TYPE_DATA = 2;

	public WebView(long nativePtr) {
		super();

		// The WebViewProxy constructor also registers this view for activity creation events.
		initialize(new WebViewProxy(this, true, nativePtr));

		// Unlike the base group, this group clips its children and padding.
		setClipChildren(true);
		setClipToPadding(true);		

		// Add the content view to the Android hierarchy if possible.
		recreateContentView();
	}
	/**
	 * Null whenever no Android web view exists; every use below checks this first.
	 */
	private ContentView mContentView = null;
	/**
	 * Height saved when the content view is destroyed, returned by getContentHeight until a new
	 * one exists.
	 */
	private int mLastContentHeight = 0;
	private boolean mScrollEnabled = true;
	/**
	 * Selects which saved fields recreateContentView replays.
	 */
	private int mInputType = INPUT_TYPE_NONE;
	private String mUrl = null;
	private Map<String,String> mCustomHeaders = null;
	private String mData = null;
	private String mMimeType = null;
	private String mBaseUrl = null;
	/**
	 * Does nothing if a content view exists or the activity cannot host one. Otherwise it replays
	 * the last load. For example, after loadData it reloads that data with the base URL and utf-8
	 * encoding.
	 */
	private final void recreateContentView() {
		if( mContentView == null ) {
			Activity activity = Activity.mMainActivity;
			if( activity != null 
					&& activity.mRunning 
					&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB 
					|| mStub.isAttachedToWindow())) {
				mContentView = new ContentView(activity, mStub, mScrollEnabled);
				addView(mContentView);
				if( mInputType == INPUT_TYPE_URL ) {
					if( mCustomHeaders == null )
						mContentView.loadUrl(mUrl);
					else
						mContentView.loadUrl(mUrl, mCustomHeaders);
				}
				else if( mInputType == INPUT_TYPE_DATA )
					mContentView.loadDataWithBaseURL(mBaseUrl, mData, mMimeType, "utf-8", null);
			}
		}
	}
	private final void destroyContentView() {
		if( mContentView != null ) {
			// Save the offset height to get a correct document size.
			mLastContentHeight = (int)Math.ceil(mContentView.getContentHeight() * mContentView.getScale());
			// Remove the web view completely.
			removeView(mContentView);
			// Destroyed only after removal from this group.
			mContentView.destroy();
			mContentView = null;
		}
	}
	private final void resumeIfPossible() { // Requires API >= HONEYCOMB
		Activity activity = Activity.mMainActivity;
		// Resumes only while the activity runs and this view is attached; callers have already
		// checked that a content view exists.
		if( activity != null && activity.mRunning && mStub.isAttachedToWindow() ) {
			mContentView.onResume();
		}
	}
	private final void pause() {
		mContentView.onPause();
	}
	/**
	 * Clears the data fields so a rebuild replays only this URL. With no content view, the load
	 * waits until one is created.
	 */
	public final void loadUrl(String url, Map<String, String> customHeaders) {
		mInputType = INPUT_TYPE_URL;
		mUrl = url;
		mCustomHeaders = customHeaders;
		mData = null;
		mMimeType = null;
		mBaseUrl = null;
		if( mContentView != null ) {
			if( customHeaders == null )
				mContentView.loadUrl(url);
			else
				mContentView.loadUrl(url, customHeaders);
		}
	}
	/**
	 * Clears the URL fields so a rebuild replays only this data.
	 */
	public final void loadData(String data, String mimeType, String baseURL) {
		mInputType = INPUT_TYPE_DATA;
		mData = data;
		mMimeType = mimeType;
		mBaseUrl = baseURL;
		mUrl = null;
		mCustomHeaders = null;
		if( mContentView != null )
			mContentView.loadDataWithBaseURL(baseURL, data, mimeType, "utf-8", null);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The base measure sizes this group through the proxy. The content view then gets the
		// height minus the bottom inset. For example, 1200 minus 400 gives 800, passed as a bare
		// size.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if( mContentView != null ) {
			mContentView.measure(widthMeasureSpec, 
				MeasureSpec.getSize(heightMeasureSpec) - Window.mLastGlobalLayoutBottomInset);
		}
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if( mContentView != null ) {
			// The content view is placed at the origin, full width, leaving the bottom inset
			// empty.
			mContentView.layout(0, 0, r - l, b - t - Window.mLastGlobalLayoutBottomInset);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// On attach, the content view is either created or resumed.
		if( mContentView == null )
			recreateContentView();
		else {
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				resumeIfPossible();
		}
		// Registered in both cases, so a web view attached before the activity runs gets its
		// content view when the activity resumes.
		Activity.addOnStateChangeListener(this);
		Window.addOnGlobalLayoutChangeListener(this);
		updatePadding(Window.mLastGlobalLayoutBottomInset);
	}
	@Override
	protected void onDetachedFromWindow() {
		// The content view is only paused here, not destroyed, so the page survives a detach.
		super.onDetachedFromWindow();
		Activity.removeOnStateChangeListener(this);
		Window.removeOnGlobalLayoutChangeListener(this);
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			if( mContentView != null )
				pause();
		}
	}
	@Override
	public void onActivityPaused() {
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) {
			if( mContentView != null )
				pause();
		}
	}
	/**
	 * {@inheritDoc}
	 * <p>Recreates the content view if it does not exist, otherwise
	 * resumes it on API level 11 or higher.</p>
	 */
	@Override
	public void onActivityResumed() {
		if( mContentView == null )
			recreateContentView();
		else {
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ) { // Requires API >= 11
				resumeIfPossible();
			}
		}
	}
	
	// Keyboard handling
	
	@Override
	public void onGlobalLayoutChanged(int bottomInset) {
		updatePadding(bottomInset);
	}
	
	private final void updatePadding(int bottomInset) {
		// We request a new layout pass in any case because we want to have the updated bottomInset in onLayout.
		requestLayout();
	}

	// Activity callbacks
	
	/**
	 * Replaces the content view with a new one created for the new activity.
	 */
	@Override
	public void onActivityCreated() {
		// Replaces the content view. If the new activity is not running yet, nothing is created
		// here, and onActivityResumed creates it later.
		destroyContentView();
		recreateContentView();
	}
	@Override
	public void onActivityDestroyed() {
		destroyContentView();
	}

	/**
	 * Falls back to the height saved at destroy while no content view exists.
	 */
	final public int getContentHeight() {
		return (mContentView!=null) 
			? (int)Math.ceil(mContentView.getContentHeight() * mContentView.getScale())
			: mLastContentHeight;
	}
	/**
	 * Saved for future content views and copied to the current one.
	 */
	final public void setScrollEnabled(boolean scrollEnabled) {
		if( mScrollEnabled != scrollEnabled ) {
			mScrollEnabled = scrollEnabled;
			if( mContentView != null ) {
				mContentView.mScrollEnabled = scrollEnabled;
			}			
		}
	}
	final public void runJavaScript(String js) {
		if( mContentView != null ) {
			// Wraps the script in a function that converts its value to a string, or returns an
			// empty string on an exception, and passes the result to mwlJSManager.onFinished.
			mContentView.loadUrl("javascript:mwlJSManager.onFinished((function(){try{return "+js+"+\"\";}catch(js_eval_err){return '';}})());");
			// Blocks the calling thread until onFinished opens the lock. With no content view, the
			// script is not run and nothing waits.
			mContentView.mJSManager.waitForFinish();
		}
	}
	public static class ContentView extends android.webkit.WebView {
		
		/**
		 * Supplies the native pointer used by every page callback.
		 */
		private final ViewGroupProxy<? extends ViewGroup> mProxy;		
		final int mBottomInset = 0;
		public boolean mScrollEnabled;

		/**
		 * Looked up once by reflection; it stays null below API 17 or when the lookup throws.
		 */
		private final static Method mSetMediaPlaybackRequiresUserGestureMethod;
		static {
			Method method = null;
			try {
				if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 )
					method = WebSettings.class.getDeclaredMethod(
						"setMediaPlaybackRequiresUserGesture", boolean.class);
			}
			catch( Throwable ignore ) {
				method = null;
				Log.e("MWL", "WebSettings doesn't support media playback settings.");
			}
			mSetMediaPlaybackRequiresUserGestureMethod = method;
		}
		
		public ContentView(Context context, ViewGroupProxy<? extends ViewGroup> proxy, boolean scrollEnabled) {
			super(context);

			mProxy = proxy;
			mScrollEnabled = scrollEnabled;
			
			setBackgroundColor(Color.WHITE); // Setting the background color

			WebSettings s = getSettings();

			s.setJavaScriptEnabled(true);
			s.setPluginState(WebSettings.PluginState.ON);
			if( mSetMediaPlaybackRequiresUserGestureMethod != null ) {
				try {
					// False lets media play without a user gesture; any failure here is ignored.
					mSetMediaPlaybackRequiresUserGestureMethod.invoke(s, false);
				}
				catch( Throwable ignore ) {}
			}
			// mJSManager is a field initializer, so it is already set before this constructor body
			// runs. It becomes the JavaScript global that runJavaScript calls.
			addJavascriptInterface(mJSManager, "mwlJSManager");

			setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(final android.webkit.WebView view, String url) {
					// Always call from main thread.
					Native.thread_mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// Native code is told first, then the page takes focus.
							native_onPageLoadFinished(mProxy._nativePtr);
							view.requestFocus(View.FOCUS_DOWN);
						}});
				}
				@Override
				public void onReceivedError(final android.webkit.WebView view, int errorCode, String description, 
						String failingUrl) {
					// The failure description goes to native code from the calling thread.
					native_onPageLoadFailed(mProxy._nativePtr, description);
				}
				@Override
				public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
					// Native code returns true to allow navigation. Returning true here would make
					// the WebView skip the load, hence the negation.
					return !native_shouldNavigateToNewUrl(mProxy._nativePtr, url);
				}
			});
			setWebChromeClient(new WebChromeClient() {
					@Override
					public void onShowCustomView(View view, CustomViewCallback callback) {
						super.onShowCustomView(view, callback);
					}
					@Override
					public void onHideCustomView() {
						super.onHideCustomView();
					}
					@Override
					public void onProgressChanged(android.webkit.WebView view, int newProgress) {
						// Once loading reaches 100, a relayout and redraw are posted.
						if (newProgress >= 100) {
							post(new Runnable() {
								public void run() {
									requestLayout();
									invalidate();
								}
							});
						}
					}
				});
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					// Down and up events give the web view focus if it lacks it. Returning false
					// still lets the WebView handle the touch.
					switch( event.getAction() ) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
						if( !view.hasFocus() ) {
							view.requestFocus();
						}
						break;
					}
					return false;
				}
			});
		}
		
		private int mMeasuredWidth = 0;
		private int mMeasuredHeight = 0;
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Only the sizes are passed on, so the WebView sees specs with UNSPECIFIED mode and
			// those sizes as hints.
			super.onMeasure(MeasureSpec.getSize(widthMeasureSpec),
					MeasureSpec.getSize(heightMeasureSpec));
			
			// Measured dimensions could have changed.
			int measuredWidth = getMeasuredWidth();
			int measuredHeight = getMeasuredHeight();
			
			// Native code is told only on a change. For example, measuring 720x800 twice makes one
			// call.
			if( measuredHeight != mMeasuredHeight
					|| measuredWidth != mMeasuredWidth ) {
				mMeasuredWidth = measuredWidth;
				mMeasuredHeight = measuredHeight;
				native_onContentSizeChanged(mProxy._nativePtr, measuredWidth, measuredHeight);
			}
		}
		
		// Use the tokens of the key window.
		@Override
		public IBinder getApplicationWindowToken() {
			// Requires Activity.mKeyWindow to be set whenever a token is requested.
			return Activity.mKeyWindow.getApplicationWindowToken();
		}
		@Override
		public IBinder getWindowToken() {
			return Activity.mKeyWindow.getWindowToken();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// With scrolling off, move events are consumed so the page does not scroll. Down and
			// up events still pass through, so taps keep working.
			if( !mScrollEnabled && ev.getAction() == MotionEvent.ACTION_MOVE ) {
				invalidate();
				return true; // Event consumed.
			}
			else {
				return super.onTouchEvent(ev);
			}
		}
		
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		public JSManager mJSManager = new JSManager();
		
    }
	public static class JSManager {
		/**
		 * A new ConditionVariable starts closed, so the first wait blocks until a callback.
		 */
		final private ConditionVariable eventLock = new ConditionVariable();
		/**
		 * Called from JavaScript; the result string is not used, only the signal.
		 */
		public void onFinished(String result) {
			eventLock.open();
		}
		// Blocks until the JS callback has been called before continuing with native code.
		public void waitForFinish() {
			eventLock.block();
			// Closed again, so the next script waits for its own callback.
			eventLock.close();
		}
	}
	/**
	 * Each native takes the proxy's native pointer first.
	 */
	public static native void native_onPageLoadFinished(long _nativePtr);
	public static native void native_onPageLoadFailed(long _nativePtr, String desc);
	public static native boolean native_shouldNavigateToNewUrl(long _nativePtr, String url);
	public static native void native_onContentSizeChanged(long _nativePtr, int width, int height);
}
