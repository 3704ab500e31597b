/*
 * Runs native thread code for a native pointer on a Java thread. During run, the NativeObject is
 * published in a thread-local field of Native, and it is released when run ends, even after an
 * exception. A NativeObject calls the native release at most once. detach marks it released
 * without calling native code, and finalize releases any object still held.
 */
package com.evdavia.mwl;

public class Thread extends java.lang.Thread {
	
	public final NativeObject nativeObject;
	
	public Thread(long nativePtr) {
		nativeObject = new NativeObject(nativePtr);
	}

	@Override
	public void run() {
		try {
			Native.thread_nativeObjects.set(nativeObject);
			
			Native.thread_run(nativeObject.ptr);
		}
		finally {
			nativeObject.release();
		}
	}
	
	public static class NativeObject {
		public final long ptr;
		private boolean released = false;
		
		public NativeObject(long nativePtr) {
			ptr = nativePtr;
		}
		
		public void release() {
			if(released) {
				return;
			}
			
			released = true;
			
			Native.thread_releaseObject(ptr);
		}
		
		public void detach() {
			// Marks the object released so that neither release nor finalize calls the native
			// release.
			released = true;
		}
		
		@Override
		protected void finalize() throws Throwable {
			release();
			
			super.finalize();
		}
	}

}
