/*
 * Callback interface reporting barcode text, failed detections, detected polygons, or polygons
 * with an error result.
 */
package net.syvodor.snap.lib.detector;

import java.util.List;

public interface CameraDetectorListener {
    void onBarcodeDetectionOK(String text);

    void onDetectionFailed(DetectionResult result);

    void onDetectionOK(List polygon);

    void onDetectionWithError(DetectionResult result, List polygon);
}
