/*
 * Robolectric shadow standing in for the camera device, on top of Robolectric's own camera: a
 * picture is taken when the run delivers its JPEG bytes with deliverPicture; until then the
 * picture callback waits, as on a device. It also tells which camera was opened last.
 */
package io.gallero.stubs;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowCameraDevice extends ShadowCamera {
    private static Camera lastOpenedCamera;

    @RealObject private Camera camera;
    private Camera.ShutterCallback shutterCallback;
    private Camera.PictureCallback jpegCallback;

    @Implementation
    protected static Camera open(int cameraId) {
        lastOpenedCamera = ShadowCamera.open(cameraId);
        return lastOpenedCamera;
    }

    public static Camera getLastOpenedCamera() {
        return lastOpenedCamera;
    }

    @Resetter
    public static void reset() {
        lastOpenedCamera = null;
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        shutterCallback = shutter;
        jpegCallback = jpeg;
    }

    /** Whether a picture was asked for and not yet delivered. */
    public boolean isTakingPicture() {
        return jpegCallback != null;
    }

    /** Completes the picture asked for with these JPEG bytes. */
    public void deliverPicture(byte[] jpeg) {
        Camera.PictureCallback callback = jpegCallback;
        jpegCallback = null;
        if (shutterCallback != null) {
            shutterCallback.onShutter();
        }
        if (callback != null) {
            callback.onPictureTaken(jpeg, camera);
        }
    }
}
