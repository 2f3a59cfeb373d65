/*
 * Robolectric shadow standing in for the disability certificate recognizer of the SDK's native
 * library: it recognizes nothing and says so in an unsuccessful result.
 */
package io.gallero.stubs;

import android.graphics.Bitmap;

import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "io.gallero.dcscanner.DisabilityCertificateRecognizer")
public class ShadowDisabilityCertificateRecognizer {
    /**
     * Each method here ignores its image and arguments and returns a new unsuccessful result,
     * while the native recognizer works on the image given.
     */
    private static DisabilityCertificateRecognizerResultInfo nothingRecognized() {
        return new DisabilityCertificateRecognizerResultInfo(false, null, new ArrayList<>(), new ArrayList<>(), null);
    }

    @Implementation
    protected static DisabilityCertificateRecognizerResultInfo recognize(int width, byte[] data, int height, int format) {
        return nothingRecognized();
    }

    @Implementation
    protected static DisabilityCertificateRecognizerResultInfo recognizeBitmap(Bitmap bitmap, int rotation) {
        return nothingRecognized();
    }

    @Implementation
    protected static DisabilityCertificateRecognizerResultInfo recognizeBGR(int width, byte[] data, int height, int rotation) {
        return nothingRecognized();
    }

    @Implementation
    protected static DisabilityCertificateRecognizerResultInfo recognizeJPEG(int width, byte[] data, int height, int rotation) {
        return nothingRecognized();
    }
}
