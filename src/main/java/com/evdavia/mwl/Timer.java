package com.evdavia.mwl;

import android.os.Handler;

public class Timer {
    private Runnable _onTimer = new Runnable() {
    	
        @Override
        public void run() {
            // A one-shot timer hands the pointer to the fire, which frees it, and clears it first so
            // a later cancel or finalize does not release it a second time.
            if(!_repeating){
                long nativeTimerPtr = _nativePtr;
                _nativePtr=0;
                if(nativeTimerPtr != 0) {
                    Native.timer_fire(nativeTimerPtr, true);
                }
            }
            else {
                if(_nativePtr != 0) {
                    // A repeating timer keeps its native object, so the fire does not free it.
                    Native.timer_fire(_nativePtr, false);
                }
                // The timer reschedules itself only if the native callback left the pointer set,
                // so detach or cancel during a fire stops the repetition.
                if (_nativePtr!=0 && _repeating){
                	_handler.postDelayed(_onTimer, _msDelay);
                }
            }
        }
    };
    
    private final Handler _handler;
    private final  boolean _repeating;
	private final int _msDelay;
    private long _nativePtr=0;

    public Timer(long nativePtr, Handler handler, int msDelay, boolean repeating) {
        _nativePtr = nativePtr;
        _handler = handler;
        _msDelay = msDelay;
        _repeating = repeating;
    }

    /**
     * Releases the native timer at most once, because the pointer is zeroed after the release.
     */
    private void releaseNativeObject() {
        if(_nativePtr != 0) {
            Native.timer_releasePtr(_nativePtr);
            _nativePtr = 0;
        }
    }
    
    /**
     * Drops the pointer without releasing it, so later fires, cancels and finalize leave the
     * native object alone.
     */
    public void detachNativeObject(){
    	_nativePtr = 0;
    }

    @Override
    protected void finalize() throws Throwable {
        releaseNativeObject();
        super.finalize();
    }

    public void start(){   
    	
        _handler.postDelayed(_onTimer, _msDelay);
    }

    /**
     * After a one-shot fire or a detach the pointer is zero, so nothing is removed or released.
     */
    public void cancel() {
        if(_nativePtr != 0) {
        	_handler.removeCallbacks(_onTimer);
            releaseNativeObject();
        }
    }
    
    public void fire(boolean b){}
    
}
