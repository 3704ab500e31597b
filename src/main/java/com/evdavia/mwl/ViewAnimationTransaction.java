/*
 * An animation transaction bound to a native pointer. Asking it for overridden parameters returns
 * this same transaction.
 */
package com.evdavia.mwl;

import com.evdavia.mwl.animation.AnimationTransaction;

public class ViewAnimationTransaction extends AnimationTransaction
{
	public ViewAnimationTransaction(long nativePtr)
	{
		super(nativePtr);
	}
	
    public AnimationTransaction getTransactionWithOverridenParameters(){
    	return this;
    }
	
}
