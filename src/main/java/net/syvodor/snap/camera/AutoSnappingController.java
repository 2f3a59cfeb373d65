package net.syvodor.snap.camera;

import android.os.SystemClock;

import net.syvodor.snap.lib.detector.DetectionResult;

/**
 * Takes a picture with the camera view once the detection has stayed acceptable (a detected
 * document, or one of a bad aspect ratio when that is ignored) for as long as the sensitivity
 * gives: from 3 s at sensitivity 0 down to at once at sensitivity 1. It then stays off until it is
 * enabled again.
 */
public class AutoSnappingController implements ContourDetectorFrameHandler.ResultHandler {
    private static final long MAX_DELAY_MILLIS = 3000;

    private final GalleroCameraView cameraView;
    private volatile boolean enabled = true;
    private volatile boolean ignoreBadAspectRatio;
    private volatile float sensitivity = 0.66f;
    private long acceptableSince = -1;

    AutoSnappingController(GalleroCameraView cameraView) {
        this.cameraView = cameraView;
    }

    public static AutoSnappingController attach(GalleroCameraView cameraView, ContourDetectorFrameHandler frameHandler) {
        AutoSnappingController controller = new AutoSnappingController(cameraView);
        frameHandler.addResultHandler(controller);
        return controller;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        acceptableSince = -1;
    }

    public void setIgnoreBadAspectRatio(boolean ignoreBadAspectRatio) {
        this.ignoreBadAspectRatio = ignoreBadAspectRatio;
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = Math.max(0f, Math.min(1f, sensitivity));
    }

    @Override
    public synchronized boolean handleResult(ContourDetectorFrameHandler.DetectedFrame detectedFrame) {
        DetectionResult result = detectedFrame.detectionResult;
        boolean acceptable = result == DetectionResult.DETECTED
                || (ignoreBadAspectRatio && result == DetectionResult.OK_BUT_BAD_ASPECT_RATIO);
        if (!enabled || !acceptable) {
            acceptableSince = -1;
            return false;
        }
        long now = SystemClock.uptimeMillis();
        if (acceptableSince < 0) {
            acceptableSince = now;
        }
        if (now - acceptableSince < Math.round(MAX_DELAY_MILLIS * (1 - sensitivity))) {
            return false;
        }
        enabled = false;
        acceptableSince = -1;
        cameraView.post(() -> cameraView.takePicture(false));
        return true;
    }
}
