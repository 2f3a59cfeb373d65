/*
 * Bridges Java callers to native routines that detect and read a payment form in raw image bytes.
 * The static initializer loads the native libraries when the class is first initialized, before
 * any native method here can run. The constructor passes the data directory and language to the
 * native setup; the instance itself holds no fields, so that setup lives on the native side. Each
 * entry point has a default and a BGR form that pass the same arguments to matching native calls.
 * The recognize pair returns the native result list and logs the elapsed time, and the preVerify
 * pair wraps the detected form in a DetectionResult.
 */
package io.gallero.payformscanner;

import android.support.v4.app.NativeHelper;

import io.gallero.payformscanner.model.DetectedForm;

import java.util.List;

public class PayFormScanner implements net.syvodor.snap.payformscanner.PayFormScanner {

    static {
        NativeHelper.loadLibraries("lept", "tess", "scanbotsdk");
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
        // The start time is taken before the native call and reported in finally, so the duration
        // is logged even when recognition throws; the millisecond span goes out with the factor
        // 1000.0F under a seconds label.
        long startMillis = System.currentTimeMillis();
        try {
            // The public signature puts imageData first, but the native call takes imageSize
            // first, so the two are swapped here.
            return recognize(imageSize, imageData, imageWidth, imageHeight);
        } finally {
            // logs the elapsed recognition time
            NativeHelper.logDuration(System.currentTimeMillis() - startMillis, 1000.0F,
                    NativeHelper.createMessage("Total recognition (sec): "), "PayFormScanner");
        }
    }

    public DetectionResult preVerifyForm(byte[] imageData, int imageWidth, int imageHeight) {
        DetectedForm detectedForm = detect(imageData, imageWidth, imageHeight);
        return new DetectionResult(detectedForm, imageData, imageWidth, imageHeight);
    }

    public List recognizeFormBGR(byte[] imageData, int imageSize, int imageWidth, int imageHeight) {
        long startMillis = System.currentTimeMillis();
        try {
            return recognizeBGR(imageSize, imageData, imageWidth, imageHeight);
        } finally {
            // logs the elapsed recognition time
            NativeHelper.logDuration(System.currentTimeMillis() - startMillis, 1000.0F,
                    NativeHelper.createMessage("Total recognition (sec): "), "PayFormScanner");
        }
    }

    public DetectionResult preVerifyFormBGR(byte[] imageData, int imageWidth, int imageHeight) {
        DetectedForm detectedForm = detectBGR(imageData, imageWidth, imageHeight);
        return new DetectionResult(detectedForm, imageData, imageWidth, imageHeight);
    }

    public static class DetectionResult {

        public DetectionResult(DetectedForm detectedForm, byte[] imageData, int imageWidth, int imageHeight) {
        }

    }
}
