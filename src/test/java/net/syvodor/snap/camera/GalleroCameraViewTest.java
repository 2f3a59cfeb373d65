/*
 * Tests the camera view under Robolectric, placed as the content of a plain activity over one
 * shadowed back camera. onResume opens the camera, and frames and pictures fed through the shadow
 * device must reach the registered handlers with the camera's orientation. onPause releases the
 * camera. Further tests check that torch, focus, shutter sound and portrait lock reach the camera
 * or the activity, and that nothing opens when there is no camera.
 */
package net.syvodor.snap.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;

import io.gallero.stubs.ShadowCameraDevice;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class GalleroCameraViewTest {
    private Activity activity;
    private GalleroCameraView view;

    @Before
    public void addBackCamera() {
        // The back camera is mounted at 90 degrees and allows the shutter sound to be disabled,
        // and it is registered under id 0; frames and pictures report this 90 as their rotation.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        info.canDisableShutterSound = true;
        ShadowCameraDevice.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view is attached as the content view before any test calls onResume.
        view = new GalleroCameraView(activity);
        activity.setContentView(view);
    }

    @Test
    public void opensTheCameraAndHandsOnFramesAndPictures() {
        List<String> events = new ArrayList<>();
        view.setCameraOpenCallback(() -> events.add("opened"));
        // Every callback appends to one list, so the final assertion also checks their order:
        // open, then frame, then picture.
        view.getPreviewBuffer().addFrameHandler((frame, width, height, rotation, finderRect) -> {
            events.add("frame " + frame.length + " " + width + "x" + height + " " + rotation + " " + finderRect);
            return true;
        });
        List<byte[]> pictures = new ArrayList<>();
        view.addPictureCallback((image, orientation) -> {
            pictures.add(image);
            events.add("picture " + orientation);
        });

        view.onResume();
        Camera camera = ShadowCameraDevice.getLastOpenedCamera();
        ShadowCameraDevice device = Shadow.extract(camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 frames take 3/2 bytes per pixel; for example, 640x480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        device.invokePreviewCallback(frame);
        // The picture reaches the callback only when the shadow device's deliverPicture hands over
        // the bytes.
        view.takePicture(false);
        device.deliverPicture(new byte[] {(byte) 0xff, (byte) 0xd8});

        // The frame reports rotation 90 from the camera info and a null finder rect, as no finder
        // is set here.
        assertEquals(List.of("opened", "frame " + frame.length + " " + size.width + "x" + size.height + " 90 null", "picture 90"), events);
        assertArrayEquals(new byte[] {(byte) 0xff, (byte) 0xd8}, pictures.get(0));

        view.onPause();
        assertTrue(device.isReleased());
    }

    @Test
    public void switchesTorchFocusShutterSoundAndOrientationLock() {
        // Flash and shutter sound are set before onResume and must be applied when the camera
        // opens.
        view.useFlash(true);
        view.setShutterSound(false);
        view.onResume();
        Camera camera = ShadowCameraDevice.getLastOpenedCamera();
        ShadowCameraDevice device = Shadow.extract(camera);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertFalse(device.isShutterSoundEnabled());

        // Once the camera is open, focus and flash changes must reach its parameters directly.
        view.continuousFocus();
        view.useFlash(false);
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, camera.getParameters().getFocusMode());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        view.lockToPortrait(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Unlocking sets UNSPECIFIED, not whatever orientation the activity had before the lock.
        view.lockToPortrait(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void withoutACameraNothingOpens() {
        // Clearing the camera infos leaves nothing to open, and the callback fails the test if it
        // is ever called; takePicture must also not throw without a camera.
        ShadowCameraDevice.clearCameraInfo();
        view.setCameraOpenCallback(() -> {
            throw new AssertionError("opened");
        });
        view.onResume();
        view.takePicture(false);
    }
}
