/*
 * Holds a native selector pointer and frees it once, through release or finalization, unless
 * detach has cleared it first.
 */
package com.evdavia.mwl;

public class Selector{
    public long ptr = 0;
    
    Selector(long ptr){
        this.ptr = ptr;
    }
    
    void release(){
        if(this.ptr!=0){
            Native.selector_releasePtr(this.ptr);
            this.ptr = 0;
        }
    }
    
    void detach(){
        this.ptr = 0;
    }
    
    @Override
    protected void finalize() throws Throwable {
        this.release();
        super.finalize();
    }
}
