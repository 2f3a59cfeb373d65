package io.gallero.payformscanner;

import android.support.v4.app.Fragment$$ExternalSyntheticOutline0;

import io.gallero.payformscanner.model.DetectedForm;

import java.util.List;

public class PayFormScanner {

    static {
        Fragment$$ExternalSyntheticOutline0.m_3("lept", "tess", "scanbotsdk");
    }

    private static native void ctor(String baseDir, String language);

    private static native List recognize(int imageSize, byte[] imageData, int imageWidth, int imageHeight);

    private static native DetectedForm detect(byte[] imageData, int imageWidth, int imageHeight);

    private static native List recognizeBGR(int imageSize, byte[] imageData, int imageWidth, int imageHeight);

    private static native DetectedForm detectBGR(byte[] imageData, int imageWidth, int imageHeight);

    public PayFormScanner(String dataPath, String language) {
        ctor(dataPath, language);
    }

    public List recognizeForm(byte[] imageData, int imageSize, int imageWidth, int imageHeight) {
        long startMillis = System.currentTimeMillis();
        try {
            return recognize(imageSize, imageData, imageWidth, imageHeight);
        } finally {
            // logs the elapsed recognition time
            Fragment$$ExternalSyntheticOutline0.m(System.currentTimeMillis() - startMillis, 1000.0F,
                    Fragment$$ExternalSyntheticOutline0.m("Total recognition (sec): "), "PayFormScanner");
        }
    }

    public PayFormScanner$DetectionResult preVerifyForm(byte[] imageData, int imageWidth, int imageHeight) {
        DetectedForm detectedForm = detect(imageData, imageWidth, imageHeight);
        return new PayFormScanner$DetectionResult(detectedForm, imageData, imageWidth, imageHeight);
    }

    public List recognizeFormBGR(byte[] imageData, int imageSize, int imageWidth, int imageHeight) {
        long startMillis = System.currentTimeMillis();
        try {
            return recognizeBGR(imageSize, imageData, imageWidth, imageHeight);
        } finally {
            // logs the elapsed recognition time
            Fragment$$ExternalSyntheticOutline0.m(System.currentTimeMillis() - startMillis, 1000.0F,
                    Fragment$$ExternalSyntheticOutline0.m("Total recognition (sec): "), "PayFormScanner");
        }
    }

    public PayFormScanner$DetectionResult preVerifyFormBGR(byte[] imageData, int imageWidth, int imageHeight) {
        DetectedForm detectedForm = detectBGR(imageData, imageWidth, imageHeight);
        return new PayFormScanner$DetectionResult(detectedForm, imageData, imageWidth, imageHeight);
    }

}
