package io.gallero.payformscanner;

import io.gallero.payformscanner.model.DetectedForm;

public class PayFormScanner$DetectionResult {

    public PayFormScanner$DetectionResult(DetectedForm detectedForm, byte[] imageData, int imageWidth, int imageHeight) {
    }

}
