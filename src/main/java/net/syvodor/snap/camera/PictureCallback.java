package net.syvodor.snap.camera;

/**
 * Receives each picture a GalleroCameraView takes: the JPEG bytes and the clockwise rotation, in
 * degrees, that makes the picture upright.
 */
public interface PictureCallback {
    void onPictureTaken(byte[] image, int imageOrientation);
}
