/*
 * Wraps the device's default camera with a reference count and a bitmask of its features. The
 * constructor opens the hardware, checks which focus and flash modes it supports, turns them into
 * Foundation FEATURE_ bits and stores them in mFeatures, which is never changed afterwards.
 * addRef, releaseRef, pause and resume all act on mHardware, and a null mHardware means the
 * hardware is currently released.
 */
package com.evdavia.mwl.av;

import java.io.IOException;
import java.util.List;

public class Camera {
	private android.hardware.Camera mHardware;
	public final int mFeatures;
	
	/**
	 * Starts at 1 because whoever constructs the camera holds the first reference.
	 */
	private int mRefCount = 1;
	
	Camera() {

		mHardware = android.hardware.Camera.open();
		android.hardware.Camera.Parameters params = mHardware.getParameters();
		
		int feat = 0;
		
		// Anything thrown while checking modes is swallowed, so a failed query only leaves those
		// bits unset.
		try {
			List<String> focus = params.getSupportedFocusModes();
			if (focus.contains(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO)) {
				feat |= Foundation.FEATURE_AUTOFOCUS;
			}
		} catch (Throwable t) {
			
		}
		
		try {
			List<String> flash = params.getSupportedFlashModes();
			
			if (flash.contains(android.hardware.Camera.Parameters.FLASH_MODE_OFF)) {
				feat |= Foundation.FEATURE_FLASH_OFF;
			}
			if (flash.contains(android.hardware.Camera.Parameters.FLASH_MODE_ON)) {
				feat |= Foundation.FEATURE_FLASH_ON;
			}
			if (flash.contains(android.hardware.Camera.Parameters.FLASH_MODE_AUTO)) {
				feat |= Foundation.FEATURE_FLASH_AUTO;
			}
			// FEATURE_FLASH is derived: on, auto or red-eye set it, but off alone does not.
			// Example: modes {off, torch} give FLASH_OFF|TORCH_ON|TORCH and no FLASH.
			if ((feat & (Foundation.FEATURE_FLASH_ON | Foundation.FEATURE_FLASH_AUTO)) != 0 || flash.contains(android.hardware.Camera.Parameters.FLASH_MODE_RED_EYE)) {
				feat |= Foundation.FEATURE_FLASH;
			}
			if (flash.contains(android.hardware.Camera.Parameters.FLASH_MODE_TORCH)) {
				feat |= Foundation.FEATURE_TORCH_ON | Foundation.FEATURE_TORCH;
			}
			
		} catch (Throwable t) {
			
		}
		
		mFeatures = feat;
	}

	public android.hardware.Camera getHardware() {
		return mHardware;
	}

	public Camera addRef() {
		mRefCount++;
		
		return this;
	}

	/**
	 * The hardware is released only when the count reaches exactly 0; calls beyond that drive the
	 * count negative and release nothing.
	 */
	public void releaseRef() {
		
		mRefCount--;
		
		if (mRefCount == 0 && mHardware != null) {
			
			mHardware.release();
			mHardware = null;
		}
	}

	/**
	 * Releases the hardware whatever the reference count is; resume reopens it but does not check
	 * the features again.
	 */
	public void pause() {
		if (mHardware != null) {
			mHardware.release();
			mHardware = null;
		}
	}
	
	public android.hardware.Camera resume() throws IOException {
		if (mHardware == null) {
			mHardware = android.hardware.Camera.open();
		}
		
		return mHardware;
	}
	
	public final boolean isPaused() {
		return mHardware == null;
	}
}
