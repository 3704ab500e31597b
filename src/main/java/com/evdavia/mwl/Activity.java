/*
 * An ActivityGroup that hosts one shared content view (the key window), tracks its own lifecycle
 * state and relays lifecycle, key, launch-option and activity-result events to static listener
 * lists and to Native. onCreate records the instance as the main activity, resolves hardware
 * acceleration once per process, and waits for the first global layout before calling
 * Application.initialize; only then is mActivityCreated set, and all four dispatch methods do
 * nothing before it. The key window is static and outlives activity instances, so every place that
 * attaches or destroys a view first detaches it from its previous parent. Listener lists are
 * static and shared by all instances.
 */
package com.evdavia.mwl;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class Activity extends ActivityGroup {
  public static final int HW_ACCELERATION_TYPE_UNKNOWN = 0;
  public static final int HW_ACCELERATION_TYPE_OFF = 1;
  public static final int HW_ACCELERATION_TYPE_ON = 2;
  
  public static final String LAUNCH_ACTION_PREFIX = "mwl_launch_";
  
  private static final int ACTIVITY_STATE_LOADING = 0;
  private static final int ACTIVITY_STATE_STOPPED = 1;
  private static final int ACTIVITY_STATE_RESUMED = 2;
  
  /**
   * Static counter, so codes stay distinct across instances in the process: the first call returns
   * 2, the next 3, and so on.
   */
  private static int mNextAvailableActivityRequestCode = 2;
  
  public static int getAvailableActivityRequestCode() {
    int requestCode = mNextAvailableActivityRequestCode;
    mNextAvailableActivityRequestCode++;    
    return requestCode;
  }

  /**
   * Set true in dispatchOnResumed and false in dispatchOnPaused, so it stays false until the first
   * layout has set mActivityCreated.
   */
  public boolean mRunning = false;
  /**
   * Set by the one-shot global layout callback in onCreate; until then every dispatch method is a
   * no-op.
   */
  private boolean mActivityCreated = false;
  private boolean mSkipResumingState = true;
  /**
   * Stays LOADING until the first onResume; onResume uses it to tell a first resume from a later
   * one.
   */
  private int mActivityState = ACTIVITY_STATE_LOADING;
  
  /**
   * Most recently created instance; only it resumes or pauses the native main handler and forwards
   * activity results, and onDestroy clears it only if it is still this instance.
   */
  public static Activity mMainActivity = null;
  public static Window mKeyWindow = null;
  /**
   * Resolved once per process by the first onCreate and kept by later instances.
   */
  public static int mHwAccelerationType = HW_ACCELERATION_TYPE_UNKNOWN;
  
  public static interface OnCreationListener {
    public void onActivityCreated();
    public void onActivityDestroyed();
  }

  private static List<OnCreationListener> mOnCreationListeners = new ArrayList<OnCreationListener>();
  
  public static interface OnStateChangeListener {
    public void onActivityResumed();
    public void onActivityPaused();
  }

  private static List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<OnStateChangeListener>();

  public static interface OnActivityResultListener {
    public void onActivityResult (int requestCode, int resultCode, Intent data);
    
  }
  
  private static List<OnActivityResultListener> mOnActivityResultListeners = new ArrayList<OnActivityResultListener>();
  
  public static interface OnLaunchOptionsListener {
    public void onLaunchOptions(Bundle pluginOptions);
  }
  
  private static List<OnLaunchOptionsListener> mOnLaunchOptionsListeners = new ArrayList<OnLaunchOptionsListener>();

  
  /**
   * A no-op for the window already set; otherwise detaches the old window from its parent, stores
   * the new one and attaches it to the current main activity, if there is one.
   */
  static void setKeyWindow(Window window) {
    if (window != mKeyWindow) {
      if (mKeyWindow != null) {
        ViewGroup parentView = (ViewGroup)mKeyWindow.getParent();
        if (parentView != null) {
          parentView.removeView(mKeyWindow);
        }
      }
      mKeyWindow = window;
      if (mMainActivity != null) {
        mMainActivity.assignKeyWindow();
      }
    }
    
  }
  
  protected void onActivityCreated() {}

  public static void addOnCreationListener(OnCreationListener listener) {
    mOnCreationListeners.add(listener);
  }
  
  public static void removeOnCreationListener(OnCreationListener listener) {
    mOnCreationListeners.remove(listener);
  }

  public static void addOnStateChangeListener(OnStateChangeListener listener) {
    mOnStateChangeListeners.add(listener);
  }
  
  public static void removeOnStateChangeListener(OnStateChangeListener listener) {
    mOnStateChangeListeners.remove(listener);
  }

  public static void addOnActivityResultListener(OnActivityResultListener listener) {
    mOnActivityResultListeners.add(listener);
  }
  
  public static void removeOnActivityResultListener(OnActivityResultListener listener) {
    mOnActivityResultListeners.remove(listener);
  }

  public static void addOnLaunchOptionsListener(OnLaunchOptionsListener listener) {
    mOnLaunchOptionsListeners.add(listener);
  }
  
  /**
   * Returns the extras only for an action starting with the launch prefix that was not relaunched
   * from recents, so an intent replayed from history does not deliver its options again; otherwise
   * null.
   */
  private final Bundle getLaunchOptions(Intent intent) {
    Bundle pluginOptions = null;
    if (intent != null && ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)) {
      String action = intent.getAction();
      if ((action != null) && action.startsWith(Activity.LAUNCH_ACTION_PREFIX)) {
        pluginOptions = intent.getExtras();
      }
    }
    return pluginOptions;
  }
  
  /**
   * The view is detached first because a view can have only one parent, and setContentView fails
   * on a view that still has one; the focus settings let the window itself take key events ahead
   * of its children.
   */
  private final void assignKeyWindow() {
    if (mKeyWindow != null) {
      ViewGroup parentView = (ViewGroup)mKeyWindow.getParent();
      if (parentView != null) {
        parentView.removeView(mKeyWindow);
      }
      mKeyWindow.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
      mKeyWindow.setFocusable(true);
      mKeyWindow.setFocusableInTouchMode(true);
      setContentView(mKeyWindow);
  
      // Mede logo a vista com o tamanho visível da janela.
      Rect size = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(size);
      int width = (size.right - size.left), height = (size.bottom - size.top);
      // A zero extent, as before the window has a visible frame, skips the measure and leaves
      // sizing to the normal layout pass.
      if ((width > 0) && (height > 0)) {
        mKeyWindow.measure(width, height);
      }
    }
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
    // Initialize.
    mMainActivity = this;
    // Defaults to OFF, and is set ON only on API 11 or later when the manifest flag is set; a
    // failed lookup leaves it OFF.
    if (mHwAccelerationType == HW_ACCELERATION_TYPE_UNKNOWN) {
      mHwAccelerationType = HW_ACCELERATION_TYPE_OFF;
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
        try {
          ActivityInfo activityInfo = this.getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_ACTIVITIES);
          if ((activityInfo.flags & ActivityInfo.FLAG_HARDWARE_ACCELERATED) == ActivityInfo.FLAG_HARDWARE_ACCELERATED) {
            mHwAccelerationType = HW_ACCELERATION_TYPE_ON;
          }
        } catch (PackageManager.NameNotFoundException e) {}
      }
    }
    android.view.Window window = getWindow();
    // Makes the window resize, rather than pan, when the soft keyboard opens.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    
    // The subclass hook runs before the creation listeners.
    onActivityCreated();
    
    for (OnCreationListener listener : mOnCreationListeners) {
      listener.onActivityCreated();
    }

    // Retrieve plugin options.
    final Intent intent = this.getIntent();
    final Bundle pluginOptions = getLaunchOptions(intent);

    // Register for creation of main layout.
    final View decorView = window.getDecorView();
    // Application startup waits for the first layout so that the decor view exists and the visible
    // frame has a size.
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressWarnings("deprecation")
          @Override
          public void onGlobalLayout() {
            // Removing itself first makes the callback run only once per activity.
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            mActivityCreated = true;
            
            // Start application.
            if (!Application.initialize(pluginOptions, mHwAccelerationType == HW_ACCELERATION_TYPE_ON)) {            
              assignKeyWindow();
              if (mActivityState == ACTIVITY_STATE_RESUMED) {
                dispatchOnResuming();
              }
              
              // Notification for plugin options.
              if (pluginOptions != null) {
                for (OnLaunchOptionsListener listener :  mOnLaunchOptionsListeners) {
                  listener.onLaunchOptions(pluginOptions);
                }
              }
            }

            // The activity may already have been resumed before the layout was created.
            if (mActivityState == ACTIVITY_STATE_RESUMED) {
              dispatchOnResumed();
            }
          }
        });

  }
  
  @Override
  protected void onNewIntent (Intent intent) {
    // Retrieve plugin options.
    super.onNewIntent(intent);
    // Only listeners receive options arriving through a new intent; Native is not told here.
    final Bundle pluginOptions = getLaunchOptions(intent);
    if (pluginOptions != null) {
      for (OnLaunchOptionsListener listener :  mOnLaunchOptionsListeners) {
        listener.onLaunchOptions(pluginOptions);
      }
    }
  }
  
  private final void dispatchOnResuming() {
    if (mActivityCreated) {
      Native.application_onApplicationResuming();
    }
  }

  private final void dispatchOnResumed() {
    if (mActivityCreated) {
      mRunning = true;
      for (OnStateChangeListener listener : mOnStateChangeListeners) {
        listener.onActivityResumed();
      }
      // Only the main activity restarts the native main handler.
      if ((mMainActivity == this) && (Native.thread_mainHandler != null)) {
        Native.thread_mainHandler.resume();
      }
      Native.application_onApplicationResumed();
    }
  }

  private final void dispatchOnPaused() {
    if (mActivityCreated) {
      mRunning = false;
      for (OnStateChangeListener listener : mOnStateChangeListeners) {
        listener.onActivityPaused();
      }
      Native.application_onApplicationPaused();
    }
  }

  public final void dispatchOnSuspended() {
    if (mActivityCreated) {
      Native.application_onApplicationSuspended();
    }
  }
  
  
  
  @Override
  public void onResume() {
    super.onResume();
    // The first resume skips the resuming notice; a later one, after a pause, sends resuming and
    // then resumed. A resume before the first layout sends nothing, and the layout callback
    // replays it.
    if (mActivityState != ACTIVITY_STATE_LOADING) {
      dispatchOnResuming();
    }    
    mActivityState = ACTIVITY_STATE_RESUMED;
    dispatchOnResumed();
  }

  @Override
  public void onPause() {
    // Pausing before the first resume keeps LOADING, so the next onResume still counts as the
    // first.
    if (mActivityState != ACTIVITY_STATE_LOADING) {
      mActivityState = ACTIVITY_STATE_STOPPED;
    }
    dispatchOnPaused();
    if ((mMainActivity == this) && (Native.thread_mainHandler != null)) {
      Native.thread_mainHandler.pause();
    }
    // Order on pause is: listeners and Native paused, main handler paused, then Native suspended.
    dispatchOnSuspended();
    super.onPause();
  }

  @Override
  public void onStop() {
    // The native image cache is touched only once the library is loaded, since the native method
    // exists only after loading.
    Application application = Application.sharedInstance;
    if ((application != null) && application.mNativeLibraryLoaded) {
      Native.imageCache_removeAllViewLayers();
    }
    System.gc();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    if (mMainActivity == this) {
      if (mKeyWindow != null) {
        // Retira a vista da janela para que não seja destruída.
        ViewGroup parentView = (ViewGroup)mKeyWindow.getParent();
        if (parentView != null) {
          parentView.removeView(mKeyWindow);
        }
      }
      // Only the main activity notifies creation listeners of destruction and clears the static
      // reference.
      for (OnCreationListener listener : mOnCreationListeners) {
        listener.onActivityDestroyed();
      }
      mMainActivity = null;
    }
    super.onDestroy();
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Before initialization every key goes to the default handling.
    if (!Application.mInitialized) {
      return super.onKeyDown(keyCode, event);
      
    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Repeats of a held key are consumed; a first press goes to Native, and if Native returns
      // false the default handling runs, which for Back finishes the activity.
      if ((event.getRepeatCount() != 0) || Native.application_onBackButtonPressed()) {
        return true;
      }
      
    } else if (keyCode == KeyEvent.KEYCODE_MENU) {
      if ((event.getRepeatCount() != 0) || Native.application_onMenuButtonPressed()) {
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only the main activity forwards results: listeners first, then Native.
    if (mMainActivity == this) {
      for (OnActivityResultListener listener : mOnActivityResultListeners) {
        listener.onActivityResult(requestCode, resultCode, intent);
      }
      Native.application_onActivityResult(requestCode, resultCode, intent);
    }
  }    
}
