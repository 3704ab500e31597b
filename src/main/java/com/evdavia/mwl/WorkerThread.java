/*
 * Runs a native thread body on a Java thread that owns a Looper, and publishes that thread's
 * Handler to a thread-local and to native code before the body starts.
 */
package com.evdavia.mwl;

import android.os.Handler;
import android.os.Looper;

public class WorkerThread extends java.lang.Thread {

	private Looper _looper;
	public final Thread.NativeObject nativeObject;

	// ------------------------------------------------------------------------
	public WorkerThread(long ptr) {
		nativeObject = new Thread.NativeObject(ptr);
	}


	// ------------------------------------------------------------------------
	@Override
	public void start() {
		// start returns only once the new thread has its Looper, so quit works right away.
		super.start();
		prepareLooper();
	}


	// ------------------------------------------------------------------------
	@Override
	public void run() {
		Looper.prepare();
		synchronized (this) {
			_looper = Looper.myLooper();
			Handler handler = new Handler(_looper);
			Native.thread_handlers.set(handler);
			Native.thread_setHandler(nativeObject.ptr, handler);
			// Wakes prepareLooper in start, which waits on this same monitor.
			notifyAll();
		}
		try {
			Native.thread_nativeObjects.set(nativeObject);
			Native.thread_run(nativeObject.ptr);
		}
		finally {
			// Released even if the native body throws.
			nativeObject.release();
		}
	}


	// ------------------------------------------------------------------------
	private void prepareLooper() {
		if (isAlive()) {
			synchronized (this) {
				// The isAlive check keeps start from waiting forever if run ended early;
				// interrupts are swallowed and the wait resumes.
				while (isAlive() && _looper == null) {
					try {
						wait();
					}
					catch (InterruptedException e) {
					}
				}
			}
		}
	}


	// ------------------------------------------------------------------------
	public boolean quit() {
		// False when the thread has ended or its Looper is not set yet.
		if (!isAlive() || _looper == null) {
			return false;
		}
		_looper.quit();
		return true;
	}
}
