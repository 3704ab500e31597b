/*
 * Groups animations into nested transactions that each hold a native handle and report back to it
 * when their work ends. The static mCurrent acts as a stack: the constructor makes the new
 * transaction current on top of the previous one, and commit restores the parent. Only the root's
 * commit starts the animations gathered from all levels and notifies listeners. Each transaction
 * counts its animations and child transactions; once it is committed and both counts are zero,
 * finish notifies native code and decrements the parent, and at the root it notifies listeners on
 * the main handler.
 */
package com.evdavia.mwl.animation;

import android.util.Log;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.evdavia.mwl.Native;
import com.evdavia.mwl.ViewProxy;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AnimationTransaction {

	/**
	 * A value of -1 marks that no start time has been chosen; the first getAnimationStartTime call
	 * fixes it, and each new root transaction clears it again.
	 */
	private static long mAnimationStartTime = -1L;

	public static long getAnimationStartTime() {
		if (mAnimationStartTime == -1) {
			mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();
		}
		return mAnimationStartTime;
	}

	public static interface Listener {

		public void onAnimationTransactionStarted();

		public void onAnimationTransactionFinished();
	}

	private static List<Listener> mListeners = new ArrayList<AnimationTransaction.Listener>();

	public static void addListener(Listener listener) {
		mListeners.add(listener);
	}

	public static void removeListener(Listener listener) {
		mListeners.remove(listener);
	}

	public static AnimationTransaction mCurrent = null;

	public long mNativePtr = 0;

	public final AnimationTransaction mRootTransaction;

	protected final AnimationTransaction mParentTransaction;

	public int mAnimationsCount = 0;

	public int mChildTransactionsCount = 0;

	private boolean mCommitted = false;

	public int mDurationMs;

	public boolean mContinueFromCurrentState;

	private Interpolator mInterpolator;

	public final void setDuration(int durationMs) {
		mDurationMs = durationMs;
	}

	public final boolean getContinueFromCurrentState() {
		AnimationTransaction transaction = getTransactionWithOverridenParameters();
		return transaction != null ? transaction.mContinueFromCurrentState : mContinueFromCurrentState;
	}

	public final void setContinueFromCurrentState(boolean continueFromCurrentState) {
		mContinueFromCurrentState = continueFromCurrentState;
	}

	protected final Interpolator getInterpolator() {
		if (mInterpolator == null) {
			mInterpolator = new EasyInOutInterpolator();
		}
		return mInterpolator;
	}

	public final void setCurve(int curve) {
		mInterpolator = Animation.getInterpolator(curve);
	}

	/**
	 * In this class the walk always ends at the root and returns null, so each transaction uses
	 * its own settings unless a subclass returns another transaction here.
	 */
	protected AnimationTransaction getTransactionWithOverridenParameters() {
		return mParentTransaction == null ? null : mParentTransaction.getTransactionWithOverridenParameters();
	}

	/**
	 * Static, so proxies added under nested transactions collect in one set until the root
	 * commits; because it is a set, a proxy with several animations is started once.
	 */
	private static Set<ViewProxy<?>> mViewProxies = new HashSet<ViewProxy<?>>();

	public final void addAnimation(ViewProxy<?> animatable, Animation animation) {
		final AnimationTransaction transaction = getTransactionWithOverridenParameters();
		if (transaction != null) {
			animation.setDuration(transaction.mDurationMs);
			animation.setInterpolator(transaction.getInterpolator());
		} else {
			animation.setDuration(mDurationMs);
			animation.setInterpolator(getInterpolator());
		}
		animation.setAnimationTransaction(this);
		mViewProxies.add(animatable);
		mAnimationsCount++;
	}

	/**
	 * Meant to pair with each addAnimation; reaching zero before commit does not finish the
	 * transaction, because commit checks the counts itself.
	 */
	public final void removeAnimation() {
		mAnimationsCount--;
		if (mCommitted && mChildTransactionsCount == 0 && mAnimationsCount == 0) {
			finish(true);
		}
	}

	private final void removeChildTransaction(boolean postponeNativeFinish) {
		mChildTransactionsCount--;
		if (mCommitted && mChildTransactionsCount == 0 && mAnimationsCount == 0) {
			finish(postponeNativeFinish);
		}
	}

	public final void commit() {
		mCommitted = true;
		mCurrent = this.mParentTransaction;
		if (mChildTransactionsCount == 0 && mAnimationsCount == 0) {
			finish(false);
		} else if (mCurrent == null) {
			// The set is swapped out before iterating, so proxies added while animations start go
			// into the fresh set rather than the one being walked.
			final Set<ViewProxy<?>> viewProxies = mViewProxies;
			mViewProxies = new HashSet<ViewProxy<?>>();
			for (ViewProxy<?> viewProxy : viewProxies) {
				viewProxy.startAnimations();
			}
			viewProxies.clear();
			for (Listener listener : mListeners) {
				listener.onAnimationTransactionStarted();
			}
		}
	}

	public static native void native_onFinished(long ptr);

	public final void finish(boolean postponeNativeFinish) {
		// Clearing mNativePtr first makes a second finish a no-op and tells finalize that this
		// transaction is done.
		if (mNativePtr != 0L) {
			final long nativePtr = mNativePtr;
			mNativePtr = 0;
			// When postponed, the native callback is posted to the main handler instead of running
			// inside the current call.
			if (!postponeNativeFinish) {
				native_onFinished(nativePtr);
			} else {
				Native.thread_mainHandler.post(new Runnable() {

					@Override
					public void run() {
						native_onFinished(nativePtr);
					}
				});
			}
			if (mParentTransaction != null) {
				mParentTransaction.removeChildTransaction(postponeNativeFinish);
			} else {
				Native.thread_mainHandler.post(new Runnable() {

					@Override
					public void run() {
						for (Listener listener : mListeners) {
							listener.onAnimationTransactionFinished();
						}
					}
				});
			}
		}
	}

	public AnimationTransaction(long ptr) {
		mNativePtr = ptr;
		// A child copies the duration, continue flag and curve of the enclosing transaction and
		// counts itself there. A root resets the shared start time and uses 300 ms with a null
		// curve, which getInterpolator turns into ease-in-out.
		if (mCurrent != null) {
			mCurrent.mChildTransactionsCount++;
			mDurationMs = mCurrent.mDurationMs;
			mContinueFromCurrentState = mCurrent.mContinueFromCurrentState;
			mInterpolator = mCurrent.mInterpolator;
		} else {
			if (mAnimationStartTime >= 0L) {
				mAnimationStartTime = -1L;
			}
			mDurationMs = 300;
			mContinueFromCurrentState = false;
			mInterpolator = null;
		}
		mParentTransaction = mCurrent;
		mCurrent = this;
		AnimationTransaction rootTransaction = this;
		while (rootTransaction.mParentTransaction != null) {
			rootTransaction = rootTransaction.mParentTransaction;
		}
		mRootTransaction = rootTransaction;
	}

	@Override
	protected void finalize() throws Throwable {
		if (mNativePtr != 0L) {
			Log.w("Animations", "Releasing animation transaction from GC!");
			Native.thread_mainHandler.post(new Runnable() {

				@Override
				public void run() {
					finish(false);
				}
			});
		}
		super.finalize();
	}
}
