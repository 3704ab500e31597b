/*
 * Stand-in for the native core libcas_sk, which is not part of this repository.
 *
 * It implements every static native method of the Java side so that the app can start and run
 * under Robolectric, and nothing of the core's own logic: each call writes one line through
 * android.util.Log.i with the tag "cas_sk" (the method's name and its arguments), and answers
 * plainly. The only parts of the host that it plays are the key window at launch and the worker
 * thread's loop. See README.md.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define TEXT_MAX 1024
#define MAX_LOOPER_THREADS 64

static jclass logClass;
static jmethodID logInfo;
static jclass nativeClass;
static jmethodID objectToString;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jlong lastObject = 0;
/* Native thread objects that received a handler: their thread_run loops the looper. */
static jlong looperThreads[MAX_LOOPER_THREADS];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
  JNIEnv *env;
  if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) {
    return JNI_ERR;
  }
  logClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "android/util/Log"));
  logInfo = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
  nativeClass = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/evdavia/mwl/Native"));
  objectToString = (*env)->GetMethodID(env, (*env)->FindClass(env, "java/lang/Object"), "toString", "()Ljava/lang/String;");
  return JNI_VERSION_1_6;
}

/* Writes one line of the core's log. */
static void say(JNIEnv *env, const char *format, ...) {
  char line[4 * TEXT_MAX];
  va_list args;
  va_start(args, format);
  vsnprintf(line, sizeof line, format, args);
  va_end(args);
  jstring tag = (*env)->NewStringUTF(env, "cas_sk");
  jstring message = (*env)->NewStringUTF(env, line);
  (*env)->CallStaticIntMethod(env, logClass, logInfo, tag, message);
  (*env)->DeleteLocalRef(env, tag);
  (*env)->DeleteLocalRef(env, message);
}

static const char *str_of(JNIEnv *env, jstring string, char *buffer) {
  if (string == NULL) {
    return "null";
  }
  const char *chars = (*env)->GetStringUTFChars(env, string, NULL);
  snprintf(buffer, TEXT_MAX, "%s", chars);
  (*env)->ReleaseStringUTFChars(env, string, chars);
  return buffer;
}

static const char *bytes_of(JNIEnv *env, jbyteArray data, jint length, char *buffer) {
  jint count = length < TEXT_MAX - 1 ? length : TEXT_MAX - 1;
  if (data == NULL || count <= 0) {
    return "";
  }
  (*env)->GetByteArrayRegion(env, data, 0, count, (jbyte *)buffer);
  buffer[count] = '\0';
  return buffer;
}

static const char *object_of(JNIEnv *env, jobject object, char *buffer) {
  if (object == NULL) {
    return "null";
  }
  jstring string = (*env)->CallObjectMethod(env, object, objectToString);
  str_of(env, string, buffer);
  (*env)->DeleteLocalRef(env, string);
  return buffer;
}

static jlong newObject(void) {
  pthread_mutex_lock(&lock);
  jlong object = ++lastObject;
  pthread_mutex_unlock(&lock);
  return object;
}

/* Marks (mark != 0) or unmarks a thread object as a looper thread; returns whether it was marked. */
static int looperThread(jlong ptr, int mark, int unmark) {
  int found = 0;
  pthread_mutex_lock(&lock);
  for (int i = 0; i < MAX_LOOPER_THREADS; i++) {
    if (looperThreads[i] == ptr && ptr != 0) {
      found = 1;
      if (unmark) {
        looperThreads[i] = 0;
      }
      break;
    }
  }
  for (int i = 0; mark && !found && i < MAX_LOOPER_THREADS; i++) {
    if (looperThreads[i] == 0) {
      looperThreads[i] = ptr;
      break;
    }
  }
  pthread_mutex_unlock(&lock);
  return found;
}

/* sk.fentaro.android.app.SpeechSynthesizer.onSpeechCompleted */
JNIEXPORT void JNICALL Java_sk_fentaro_android_app_SpeechSynthesizer_onSpeechCompleted(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "onSpeechCompleted nativePtr=%lld", (long long)nativePtr);
}

/* sk.fentaro.android.app.SpeechSynthesizer.onSpeechFailed */
JNIEXPORT void JNICALL Java_sk_fentaro_android_app_SpeechSynthesizer_onSpeechFailed(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "onSpeechFailed nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.ScrollView.onContentOffsetChanged */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ScrollView_onContentOffsetChanged(JNIEnv *env, jclass cls, jlong nativePtr, jint x, jint y) {
  say(env, "onContentOffsetChanged nativePtr=%lld x=%d y=%d", (long long)nativePtr, x, y);
}

/* com.evdavia.mwl.ScrollView.onDraggingBegan */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ScrollView_onDraggingBegan(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "onDraggingBegan nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.ScrollView.onDraggingEnded */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ScrollView_onDraggingEnded__JZ(JNIEnv *env, jclass cls, jlong nativePtr, jboolean willDecelerate) {
  say(env, "onDraggingEnded nativePtr=%lld willDecelerate=%s", (long long)nativePtr, willDecelerate ? "true" : "false");
}

/* com.evdavia.mwl.ScrollView.onDraggingEnded */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ScrollView_onDraggingEnded__JLcom_evdavia_mwl_SizeF_2(JNIEnv *env, jclass cls, jlong nativePtr, jobject inOutTargetContentOffset) {
  say(env, "onDraggingEnded nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.ScrollView.onDecelerateEnded */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ScrollView_onDecelerateEnded(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "onDecelerateEnded nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.TextView.native_onEditBegan */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_TextView_native_1onEditBegan(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "native_onEditBegan nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.TextView.native_onEditFinished */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_TextView_native_1onEditFinished(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "native_onEditFinished nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.TextView.native_onEditTextChanged */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_TextView_native_1onEditTextChanged(JNIEnv *env, jclass cls, jlong nativePtr, jstring text) {
  char text_[TEXT_MAX];
  say(env, "native_onEditTextChanged nativePtr=%lld text=%s", (long long)nativePtr, str_of(env, text, text_));
}

/* com.evdavia.mwl.TextView.native_onEnterButtonClicked */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_TextView_native_1onEnterButtonClicked(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "native_onEnterButtonClicked nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.TextView.native_onCancelButtonClicked */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_TextView_native_1onCancelButtonClicked(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "native_onCancelButtonClicked nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.Native.actionSheet_onFinished */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_actionSheet_1onFinished(JNIEnv *env, jclass cls, jlong ptr, jint buttonIndex) {
  say(env, "actionSheet_onFinished ptr=%lld buttonIndex=%d", (long long)ptr, buttonIndex);
}

/* com.evdavia.mwl.Native.actionSheet_onDismissed */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_actionSheet_1onDismissed(JNIEnv *env, jclass cls, jlong ptr) {
  say(env, "actionSheet_onDismissed ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.Native.application_initialize */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1initialize(JNIEnv *env, jclass cls, jobject app, jint width, jint height, jint densityDpi, jfloat scale, jstring osVersion, jstring product, jint cacheSize, jboolean ignoreApplyStyle) {
  char osVersion_[TEXT_MAX];
  char product_[TEXT_MAX];
  say(env, "application_initialize width=%d height=%d densityDpi=%d scale=%g osVersion=%s product=%s cacheSize=%d ignoreApplyStyle=%s", width, height, densityDpi, (double)scale, str_of(env, osVersion, osVersion_), str_of(env, product, product_), cacheSize, ignoreApplyStyle ? "true" : "false");
}

/* com.evdavia.mwl.Native.application_onBackButtonPressed */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_Native_application_1onBackButtonPressed(JNIEnv *env, jclass cls) {
  say(env, "application_onBackButtonPressed");
  return JNI_FALSE;
}

/* com.evdavia.mwl.Native.application_onMenuButtonPressed */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_Native_application_1onMenuButtonPressed(JNIEnv *env, jclass cls) {
  say(env, "application_onMenuButtonPressed");
  return JNI_FALSE;
}

/* com.evdavia.mwl.Native.application_onApplicationResuming */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onApplicationResuming(JNIEnv *env, jclass cls) {
  say(env, "application_onApplicationResuming");
}

/* com.evdavia.mwl.Native.application_onApplicationResumed */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onApplicationResumed(JNIEnv *env, jclass cls) {
  say(env, "application_onApplicationResumed");
}

/* com.evdavia.mwl.Native.application_onApplicationPaused */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onApplicationPaused(JNIEnv *env, jclass cls) {
  say(env, "application_onApplicationPaused");
}

/* com.evdavia.mwl.Native.application_onApplicationSuspended */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onApplicationSuspended(JNIEnv *env, jclass cls) {
  say(env, "application_onApplicationSuspended");
}

/* com.evdavia.mwl.Native.application_onGlobalLayoutChanged */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onGlobalLayoutChanged(JNIEnv *env, jclass cls, jint x, jint y, jint width, jint height) {
  say(env, "application_onGlobalLayoutChanged x=%d y=%d width=%d height=%d", x, y, width, height);
}

/* com.evdavia.mwl.Native.application_onLowMemory */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onLowMemory(JNIEnv *env, jclass cls) {
  say(env, "application_onLowMemory");
}

/* com.evdavia.mwl.Native.application_onActivityResult */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onActivityResult(JNIEnv *env, jclass cls, jint requestCode, jint resultCode, jobject data) {
  char data_[TEXT_MAX];
  say(env, "application_onActivityResult requestCode=%d resultCode=%d data=%s", requestCode, resultCode, object_of(env, data, data_));
}

/* com.evdavia.mwl.Native.application_onLaunched */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_application_1onLaunched(JNIEnv *env, jclass cls, jobject bundle, jboolean useHardwareAcceleration) {
  char bundle_[TEXT_MAX];
  say(env, "application_onLaunched bundle=%s useHardwareAcceleration=%s", object_of(env, bundle, bundle_), useHardwareAcceleration ? "true" : "false");
  /* The key window, with a plain background, made visible as the core does at launch. */
  jobject window = (*env)->CallStaticObjectMethod(env, nativeClass,
      (*env)->GetStaticMethodID(env, nativeClass, "window_create", "(J)Lcom/evdavia/mwl/Window;"), newObject());
  if ((*env)->ExceptionCheck(env)) {
    return;
  }
  jobject proxy = (*env)->CallObjectMethod(env, window,
      (*env)->GetMethodID(env, (*env)->GetObjectClass(env, window), "getStub", "()Lcom/evdavia/mwl/ViewProxy;"));
  (*env)->CallVoidMethod(env, proxy,
      (*env)->GetMethodID(env, (*env)->GetObjectClass(env, proxy), "setBackgroundColor", "(I)V"), (jint)0xFF1E5F74);
  if ((*env)->ExceptionCheck(env)) {
    return;
  }
  (*env)->CallStaticVoidMethod(env, nativeClass,
      (*env)->GetStaticMethodID(env, nativeClass, "window_makeKeyAndVisible", "(Lcom/evdavia/mwl/WindowProxy;)V"), proxy);
}

/* com.evdavia.mwl.Native.imageCache_insertViewLayer */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_imageCache_1insertViewLayer(JNIEnv *env, jclass cls, jlong ptr, jobject bitmap, jint size) {
  say(env, "imageCache_insertViewLayer ptr=%lld size=%d", (long long)ptr, size);
}

/* com.evdavia.mwl.Native.imageCache_removeAllViewLayers */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_imageCache_1removeAllViewLayers(JNIEnv *env, jclass cls) {
  say(env, "imageCache_removeAllViewLayers");
}

/* com.evdavia.mwl.Native.imageCache_removeOldestViewLayers */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_imageCache_1removeOldestViewLayers(JNIEnv *env, jclass cls, jint portionSize) {
  say(env, "imageCache_removeOldestViewLayers portionSize=%d", portionSize);
}

/* com.evdavia.mwl.Native.imageCache_removeViewLayer */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_imageCache_1removeViewLayer(JNIEnv *env, jclass cls, jlong ptr) {
  say(env, "imageCache_removeViewLayer ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.Native.messageBox_onButtonClicked */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_messageBox_1onButtonClicked(JNIEnv *env, jclass cls, jlong ptr, jint buttonIndex, jboolean cancelled) {
  say(env, "messageBox_onButtonClicked ptr=%lld buttonIndex=%d cancelled=%s", (long long)ptr, buttonIndex, cancelled ? "true" : "false");
}

/* com.evdavia.mwl.Native.messageBox_releaseNativePtr */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_messageBox_1releaseNativePtr(JNIEnv *env, jclass cls, jlong ptr) {
  say(env, "messageBox_releaseNativePtr ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.Native.messaging_onSmsReceived */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_Native_messaging_1onSmsReceived(JNIEnv *env, jclass cls, jstring sender, jstring message) {
  char sender_[TEXT_MAX];
  char message_[TEXT_MAX];
  say(env, "messaging_onSmsReceived sender=%s message=%s", str_of(env, sender, sender_), str_of(env, message, message_));
  return JNI_FALSE;
}

/* com.evdavia.mwl.Native.messaging_onSmsSentWithResult */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_messaging_1onSmsSentWithResult(JNIEnv *env, jclass cls, jlong ptr, jint result, jboolean localError) {
  say(env, "messaging_onSmsSentWithResult ptr=%lld result=%d localError=%s", (long long)ptr, result, localError ? "true" : "false");
}

/* com.evdavia.mwl.Native.urlConnection_onBodyDataSent */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_urlConnection_1onBodyDataSent(JNIEnv *env, jclass cls, jlong ptr, jint bytesSent, jint totalBytes) {
  say(env, "urlConnection_onBodyDataSent ptr=%lld bytesSent=%d totalBytes=%d", (long long)ptr, bytesSent, totalBytes);
}

/* com.evdavia.mwl.Native.urlConnection_onDataReceived */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_urlConnection_1onDataReceived(JNIEnv *env, jclass cls, jlong ptr, jbyteArray data, jint length) {
  char data_[TEXT_MAX];
  say(env, "urlConnection_onDataReceived ptr=%lld data=%s length=%d", (long long)ptr, bytes_of(env, data, length, data_), length);
}

/* com.evdavia.mwl.Native.urlConnection_onFailed */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_urlConnection_1onFailed(JNIEnv *env, jclass cls, jlong ptr, jboolean free) {
  say(env, "urlConnection_onFailed ptr=%lld free=%s", (long long)ptr, free ? "true" : "false");
}

/* com.evdavia.mwl.Native.urlConnection_onFinished */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_urlConnection_1onFinished(JNIEnv *env, jclass cls, jlong ptr, jboolean free) {
  say(env, "urlConnection_onFinished ptr=%lld free=%s", (long long)ptr, free ? "true" : "false");
}

/* com.evdavia.mwl.Native.urlConnection_onResponseReceived */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_urlConnection_1onResponseReceived(JNIEnv *env, jclass cls, jlong ptr, jint statusCode, jlong contentLength) {
  say(env, "urlConnection_onResponseReceived ptr=%lld statusCode=%d contentLength=%lld", (long long)ptr, statusCode, (long long)contentLength);
}

/* com.evdavia.mwl.Native.urlConnection_releasePtr */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_urlConnection_1releasePtr(JNIEnv *env, jclass cls, jlong ptr) {
  say(env, "urlConnection_releasePtr ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.Native.selector_run */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_selector_1run(JNIEnv *env, jclass cls, jlong selectorptr, jboolean free) {
  say(env, "selector_run selectorptr=%lld free=%s", (long long)selectorptr, free ? "true" : "false");
}

/* com.evdavia.mwl.Native.selector_releasePtr */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_selector_1releasePtr(JNIEnv *env, jclass cls, jlong selectorptr) {
  say(env, "selector_releasePtr selectorptr=%lld", (long long)selectorptr);
}

/* com.evdavia.mwl.Native.timer_fire */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_timer_1fire(JNIEnv *env, jclass cls, jlong ptr, jboolean free) {
  say(env, "timer_fire ptr=%lld free=%s", (long long)ptr, free ? "true" : "false");
}

/* com.evdavia.mwl.Native.timer_releasePtr */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_timer_1releasePtr(JNIEnv *env, jclass cls, jlong ptr) {
  say(env, "timer_releasePtr ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.Native.thread_createObject */
JNIEXPORT jlong JNICALL Java_com_evdavia_mwl_Native_thread_1createObject(JNIEnv *env, jclass cls, jobject handler, jboolean mainThread) {
  jlong ptr = newObject();
  say(env, "thread_createObject mainThread=%s -> %lld", mainThread ? "true" : "false", (long long)ptr);
  return ptr;
}

/* com.evdavia.mwl.Native.thread_releaseObject */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_thread_1releaseObject(JNIEnv *env, jclass cls, jlong ptr) {
  looperThread(ptr, 0, 1);
  say(env, "thread_releaseObject ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.Native.thread_run */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_thread_1run(JNIEnv *env, jclass cls, jlong ptr) {
  say(env, "thread_run ptr=%lld", (long long)ptr);
  /* The worker loop of the core: runs the thread's looper until it quits. */
  if (looperThread(ptr, 0, 0)) {
    (*env)->CallStaticVoidMethod(env, nativeClass, (*env)->GetStaticMethodID(env, nativeClass, "workerThread_loop", "()V"));
  }
}

/* com.evdavia.mwl.Native.thread_setHandler */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Native_thread_1setHandler(JNIEnv *env, jclass cls, jlong ptr, jobject handler) {
  looperThread(ptr, 1, 0);
  say(env, "thread_setHandler ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.WebView.native_onPageLoadFinished */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_WebView_native_1onPageLoadFinished(JNIEnv *env, jclass cls, jlong _nativePtr) {
  say(env, "native_onPageLoadFinished _nativePtr=%lld", (long long)_nativePtr);
}

/* com.evdavia.mwl.WebView.native_onPageLoadFailed */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_WebView_native_1onPageLoadFailed(JNIEnv *env, jclass cls, jlong _nativePtr, jstring desc) {
  char desc_[TEXT_MAX];
  say(env, "native_onPageLoadFailed _nativePtr=%lld desc=%s", (long long)_nativePtr, str_of(env, desc, desc_));
}

/* com.evdavia.mwl.WebView.native_shouldNavigateToNewUrl */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_WebView_native_1shouldNavigateToNewUrl(JNIEnv *env, jclass cls, jlong _nativePtr, jstring url) {
  char url_[TEXT_MAX];
  say(env, "native_shouldNavigateToNewUrl _nativePtr=%lld url=%s", (long long)_nativePtr, str_of(env, url, url_));
  return JNI_TRUE;
}

/* com.evdavia.mwl.WebView.native_onContentSizeChanged */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_WebView_native_1onContentSizeChanged(JNIEnv *env, jclass cls, jlong _nativePtr, jint width, jint height) {
  say(env, "native_onContentSizeChanged _nativePtr=%lld width=%d height=%d", (long long)_nativePtr, width, height);
}

/* com.evdavia.mwl.location.LocationManager.native_onLocationChanged */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_location_LocationManager_native_1onLocationChanged(JNIEnv *env, jclass cls, jlong ptr, jlong time, jdouble latitude, jdouble longitude, jboolean hasAccuracy, jdouble accuracy) {
  say(env, "native_onLocationChanged ptr=%lld time=%lld latitude=%g longitude=%g hasAccuracy=%s accuracy=%g", (long long)ptr, (long long)time, (double)latitude, (double)longitude, hasAccuracy ? "true" : "false", (double)accuracy);
}

/* com.evdavia.mwl.location.LocationManager.native_onLocationFailed */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_location_LocationManager_native_1onLocationFailed(JNIEnv *env, jclass cls, jlong ptr, jint error) {
  say(env, "native_onLocationFailed ptr=%lld error=%d", (long long)ptr, error);
}

/* com.evdavia.mwl.push.Service.native_onMessageReceived */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_push_Service_native_1onMessageReceived(JNIEnv *env, jclass cls, jstring message) {
  char message_[TEXT_MAX];
  say(env, "native_onMessageReceived message=%s", str_of(env, message, message_));
}

/* com.evdavia.mwl.push.Service.native_onRegistrationSucceeded */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_push_Service_native_1onRegistrationSucceeded(JNIEnv *env, jclass cls, jstring pushToken) {
  char pushToken_[TEXT_MAX];
  say(env, "native_onRegistrationSucceeded pushToken=%s", str_of(env, pushToken, pushToken_));
}

/* com.evdavia.mwl.push.Service.native_onRegistrationFailed */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_push_Service_native_1onRegistrationFailed(JNIEnv *env, jclass cls) {
  say(env, "native_onRegistrationFailed");
}

/* com.evdavia.mwl.ViewGroup.native_dispatchGestureDownEvent */
JNIEXPORT jint JNICALL Java_com_evdavia_mwl_ViewGroup_native_1dispatchGestureDownEvent(JNIEnv *env, jclass cls, jlong _nativePtr, jint id, jfloat x, jfloat y, jlong ms, jlongArray gesturePtrs, jlongArray gestureRawPtrs, jintArray gestureStatuses) {
  say(env, "native_dispatchGestureDownEvent _nativePtr=%lld id=%d x=%g y=%g ms=%lld", (long long)_nativePtr, id, (double)x, (double)y, (long long)ms);
  return 0;
}

/* com.evdavia.mwl.ViewGroup.native_dispatchGestureEvent */
JNIEXPORT jint JNICALL Java_com_evdavia_mwl_ViewGroup_native_1dispatchGestureEvent(JNIEnv *env, jclass cls, jlong _nativePtr, jint id, jint eventType, jfloat x, jfloat y, jlong ms, jboolean state) {
  say(env, "native_dispatchGestureEvent _nativePtr=%lld id=%d eventType=%d x=%g y=%g ms=%lld state=%s", (long long)_nativePtr, id, eventType, (double)x, (double)y, (long long)ms, state ? "true" : "false");
  return 0;
}

/* com.evdavia.mwl.ViewGroup.native_getParentViewProxy */
JNIEXPORT jobject JNICALL Java_com_evdavia_mwl_ViewGroup_native_1getParentViewProxy(JNIEnv *env, jclass cls, jlong _nativePtr) {
  say(env, "native_getParentViewProxy _nativePtr=%lld", (long long)_nativePtr);
  return NULL;
}

/* com.evdavia.mwl.ViewGroup.native_layoutSubviews */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ViewGroup_native_1layoutSubviews(JNIEnv *env, jclass cls, jlong _nativePtr, jint width, jint height) {
  say(env, "native_layoutSubviews _nativePtr=%lld width=%d height=%d", (long long)_nativePtr, width, height);
}

/* com.evdavia.mwl.ViewGroup.native_toString */
JNIEXPORT jstring JNICALL Java_com_evdavia_mwl_ViewGroup_native_1toString(JNIEnv *env, jclass cls, jlong _nativePtr) {
  say(env, "native_toString _nativePtr=%lld", (long long)_nativePtr);
  char name[64];
  snprintf(name, sizeof name, "view %lld", (long long)_nativePtr);
  return (*env)->NewStringUTF(env, name);
}

/* com.evdavia.mwl.ViewGroup.onDraw */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ViewGroup_onDraw(JNIEnv *env, jclass cls, jlong _nativePtr, jobject canvas, jfloat x, jfloat y, jfloat width, jfloat height, jobject path, jobject paint) {
  say(env, "onDraw _nativePtr=%lld x=%g y=%g width=%g height=%g", (long long)_nativePtr, (double)x, (double)y, (double)width, (double)height);
}

/* com.evdavia.mwl.ViewGroup.onTouchBegan */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_ViewGroup_onTouchBegan(JNIEnv *env, jclass cls, jlong _nativePtr, jfloat x, jfloat y) {
  say(env, "onTouchBegan _nativePtr=%lld x=%g y=%g", (long long)_nativePtr, (double)x, (double)y);
  return JNI_TRUE;
}

/* com.evdavia.mwl.ViewGroup.onTouchMoved */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_ViewGroup_onTouchMoved(JNIEnv *env, jclass cls, jlong _nativePtr, jfloat x, jfloat y) {
  say(env, "onTouchMoved _nativePtr=%lld x=%g y=%g", (long long)_nativePtr, (double)x, (double)y);
  return JNI_TRUE;
}

/* com.evdavia.mwl.ViewGroup.onTouchEnded */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_ViewGroup_onTouchEnded(JNIEnv *env, jclass cls, jlong _nativePtr, jfloat x, jfloat y) {
  say(env, "onTouchEnded _nativePtr=%lld x=%g y=%g", (long long)_nativePtr, (double)x, (double)y);
  return JNI_TRUE;
}

/* com.evdavia.mwl.ViewGroup.onTouchCancelled */
JNIEXPORT jboolean JNICALL Java_com_evdavia_mwl_ViewGroup_onTouchCancelled(JNIEnv *env, jclass cls, jlong _nativePtr) {
  say(env, "onTouchCancelled _nativePtr=%lld", (long long)_nativePtr);
  return JNI_TRUE;
}

/* com.evdavia.mwl.ViewGroup.native_onAttachedToWindow */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ViewGroup_native_1onAttachedToWindow(JNIEnv *env, jclass cls, jlong _nativePtr) {
  say(env, "native_onAttachedToWindow _nativePtr=%lld", (long long)_nativePtr);
}

/* com.evdavia.mwl.ViewGroup.native_onDetachedFromWindow */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_ViewGroup_native_1onDetachedFromWindow(JNIEnv *env, jclass cls, jlong _nativePtr) {
  say(env, "native_onDetachedFromWindow _nativePtr=%lld", (long long)_nativePtr);
}

/* com.evdavia.mwl.animation.AnimationTransaction.native_onFinished */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_animation_AnimationTransaction_native_1onFinished(JNIEnv *env, jclass cls, jlong ptr) {
  say(env, "native_onFinished ptr=%lld", (long long)ptr);
}

/* com.evdavia.mwl.GalleryImageViewContainer.native_onClick */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_GalleryImageViewContainer_native_1onClick(JNIEnv *env, jclass cls, jlong nativePtr) {
  say(env, "native_onClick nativePtr=%lld", (long long)nativePtr);
}

/* com.evdavia.mwl.Switch.native_onCheckedChanged */
JNIEXPORT void JNICALL Java_com_evdavia_mwl_Switch_native_1onCheckedChanged(JNIEnv *env, jclass cls, jlong nativePtr, jboolean checked) {
  say(env, "native_onCheckedChanged nativePtr=%lld checked=%s", (long long)nativePtr, checked ? "true" : "false");
}
