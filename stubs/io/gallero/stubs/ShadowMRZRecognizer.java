/*
 * Robolectric shadow standing in for the MRZ recognizer of the SDK's native library: it recognizes
 * nothing and says so in an unsuccessful MRZRecognitionResult.
 */
package io.gallero.stubs;

import android.graphics.Bitmap;

import io.gallero.mrzscanner.model.MRZRecognitionResult;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each of the five recognize methods ignores its arguments and returns a new result from
 * nothingRecognized, so calls share no state.
 */
@Implements(className = "io.gallero.mrzscanner.MRZRecognizer")
public class ShadowMRZRecognizer {
    private static MRZRecognitionResult nothingRecognized() {
        return new MRZRecognitionResult(new ArrayList<>(), 0, 0, -1, false, new ArrayList<>());
    }

    @Implementation
    protected static MRZRecognitionResult recognize(int orientation, byte[] data, int width, int height) {
        return nothingRecognized();
    }

    @Implementation
    protected static MRZRecognitionResult recognizeBGR(int orientation, byte[] data, int width, int height) {
        return nothingRecognized();
    }

    @Implementation
    protected static MRZRecognitionResult recognizeBitmap(Bitmap bitmap, int orientation) {
        return nothingRecognized();
    }

    @Implementation
    protected static MRZRecognitionResult recognizeInAreaNV21(byte[] nv21, int imageWidth, int imageHeight, int orientation,
                                                              int x, int y, int width, int height) {
        return nothingRecognized();
    }

    @Implementation
    protected static MRZRecognitionResult recognizeJPEG(int orientation, byte[] data, int width, int height) {
        return nothingRecognized();
    }
}
