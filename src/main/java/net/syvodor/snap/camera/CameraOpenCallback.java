package net.syvodor.snap.camera;

/**
 * Told when the camera of a GalleroCameraView is open and previewing.
 */
public interface CameraOpenCallback {
    void onCameraOpened();
}
