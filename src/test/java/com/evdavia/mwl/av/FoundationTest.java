package com.evdavia.mwl.av;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.media.SoundPool;

import com.evdavia.mwl.Application;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

import sk.fentaro.android.app.CoreLog;

/** The camera and sounds. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
  @Test
  public void backCameraHasItsFeaturesAndIsReferenceCounted() throws Exception {
    CoreLog.launch();
    // Robolectric reports no camera feature until one is set, so there is no back camera.
    assertEquals(false, Foundation.checkCameraHardware());
    assertNull(Foundation.getBackCamera());
    shadowOf(Application.sharedInstance.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    assertEquals(true, Foundation.checkCameraHardware());

    Camera camera = Foundation.getBackCamera();
    // Robolectric's camera focuses automatically and has flash modes auto, on and off.
    assertEquals(Foundation.FEATURE_AUTOFOCUS | Foundation.FEATURE_FLASH | Foundation.FEATURE_FLASH_ON
        | Foundation.FEATURE_FLASH_OFF | Foundation.FEATURE_FLASH_AUTO, Foundation.getCameraFeatures(camera));
    android.hardware.Camera hardware = camera.getHardware();
    camera.pause();
    assertTrue(camera.isPaused());
    // A resume after a pause gives new hardware; resuming again returns the hardware already held.
    assertNotSame(hardware, camera.resume());
    assertSame(camera.getHardware(), camera.resume());
    // getBackCamera holds one reference and addRef a second; the first release leaves the camera
    // running, and the second pauses it.
    camera.addRef();
    Foundation.releaseCameraRef(camera);
    assertEquals(false, camera.isPaused());
    Foundation.releaseCameraRef(camera);
    assertTrue(camera.isPaused());
  }

  @Test
  public void soundsLoadPlayAndUnload() throws Exception {
    CoreLog.launch();
    SoundPool pool = Foundation.createSoundPool();
    // Robolectric's sound pool decodes nothing, so an empty temp file is enough to track the path.
    File sound = File.createTempFile("click", ".ogg");
    int id = Foundation.loadSound(pool, sound.getPath());
    Foundation.playSound(pool, id);
    ShadowSoundPool shadow = shadowOf(pool);
    assertTrue(shadow.wasPathPlayed(sound.getPath()));
    Foundation.unloadSound(pool, id, true);
  }
}
