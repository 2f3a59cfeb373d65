package net.syvodor.snap.camera;

import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import net.syvodor.snap.lib.detector.ContourDetector;
import net.syvodor.snap.lib.detector.DetectionResult;

/**
 * Runs the contour detector on each preview frame of a camera view while enabled, and hands each
 * result, with the polygon turned upright, to its result handlers.
 */
public class ContourDetectorFrameHandler implements PreviewBuffer.FrameHandler {

    /** Gets each detected frame; returns whether it used it. */
    public interface ResultHandler {
        boolean handleResult(DetectedFrame detectedFrame);
    }

    /** The detection of one frame: its status and the document polygon in upright 0..1 points. */
    public static class DetectedFrame {
        public final DetectionResult detectionResult;
        public final List<PointF> polygon;

        public DetectedFrame(DetectionResult detectionResult, List<PointF> polygon) {
            this.detectionResult = detectionResult;
            this.polygon = polygon;
        }
    }

    private final ContourDetector detector = new ContourDetector();
    private final Set<ResultHandler> resultHandlers = new CopyOnWriteArraySet<>();
    private volatile boolean enabled = true;

    public static ContourDetectorFrameHandler attach(GalleroCameraView cameraView) {
        ContourDetectorFrameHandler frameHandler = new ContourDetectorFrameHandler();
        cameraView.getPreviewBuffer().addFrameHandler(frameHandler);
        return frameHandler;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAcceptedAngleScore(double acceptedAngleScore) {
        detector.setAcceptedAngleScore(acceptedAngleScore);
    }

    public void setAcceptedSizeScore(double acceptedSizeScore) {
        detector.setAcceptedSizeScore(acceptedSizeScore);
    }

    public void addResultHandler(ResultHandler resultHandler) {
        resultHandlers.add(resultHandler);
    }

    @Override
    public synchronized boolean handleFrame(byte[] frame, int width, int height, int rotation, @Nullable Rect finderRect) {
        if (!enabled) {
            return false;
        }
        DetectionResult result = detector.detect(frame, width, height);
        List<PointF> polygon = new ArrayList<>();
        for (PointF point : detector.getPolygonF()) {
            polygon.add(upright(point, rotation));
        }
        DetectedFrame detectedFrame = new DetectedFrame(result, polygon);
        boolean handled = false;
        for (ResultHandler resultHandler : resultHandlers) {
            handled |= resultHandler.handleResult(detectedFrame);
        }
        return handled;
    }

    /** A 0..1 point of the frame, turned clockwise by the rotation that makes the frame upright. */
    private static PointF upright(PointF point, int rotation) {
        switch (rotation) {
            case 90:
                return new PointF(1 - point.y, point.x);
            case 180:
                return new PointF(1 - point.x, 1 - point.y);
            case 270:
                return new PointF(point.y, 1 - point.x);
            default:
                return new PointF(point.x, point.y);
        }
    }
}
