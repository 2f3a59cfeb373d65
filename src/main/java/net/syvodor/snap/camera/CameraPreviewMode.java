package net.syvodor.snap.camera;

/**
 * How the preview sits in its view: filling it (cropped at the edges) or fitting inside it.
 */
public enum CameraPreviewMode {
    FILL_IN,
    FIT_IN
}
