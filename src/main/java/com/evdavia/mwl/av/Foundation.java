/*
 * Static entry points for the camera and sound code. The FEATURE_ constants are separate bits that
 * are combined into Camera.mFeatures. getBackCamera opens a Camera only after asking the package
 * manager of the shared application context for the camera system feature, and the sound helpers
 * are thin wrappers over a SoundPool made by createSoundPool.
 */
package com.evdavia.mwl.av;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.evdavia.mwl.Application;

public class Foundation {
	public static final int FEATURE_AUTOFOCUS = 1;
	public static final int FEATURE_FLASH = 2;
	public static final int FEATURE_FLASH_ON = 4;
	public static final int FEATURE_FLASH_OFF = 8;
	public static final int FEATURE_FLASH_AUTO = 0x10;
	public static final int FEATURE_TORCH = 0x20;
	public static final int FEATURE_TORCH_ON = 0x40;
	public static final int FEATURE_TORCH_OFF = 0x80;
	public static final int FEATURE_TORCH_AUTO = 0x100;
	

	public static boolean checkCameraHardware() {
		Context context = Application.sharedInstance;
	
		return context.getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Returns null when the device reports no camera; otherwise the new Camera already holds one
	 * reference, to be dropped with releaseCameraRef.
	 */
	public static Camera getBackCamera() {

		if (!checkCameraHardware()) {
			return null;
		}

		return new Camera();
	}

	public static int getCameraFeatures(Camera camera) {
		return camera.mFeatures;
	}

	public static void releaseCameraRef(Camera camera) {
		camera.releaseRef();
	}

	public static SoundPool createSoundPool() {
		// Allows at most 8 sounds at once on the notification stream.
		return new SoundPool(8, AudioManager.STREAM_NOTIFICATION, 0);
	}

	public static int loadSound(SoundPool pool, String filename) {
		return pool.load(filename, 1);
	}

	/**
	 * When release is true the whole pool is also released, so the pool and any other sound ids it
	 * holds can't be used afterwards.
	 */
	public static void unloadSound(SoundPool pool, int id, boolean release) {
		pool.unload(id);

		if (release) {
			pool.release();
		}
	}

	public static void playSound(SoundPool pool, int id) {
		pool.play(id, 1.0f, 1.0f, 0, 0, 1.0f);
	}
}
