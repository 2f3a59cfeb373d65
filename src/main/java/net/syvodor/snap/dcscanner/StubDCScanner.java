/*
 * A DCScanner whose recognizeDC ignores the image bytes, size and orientation and always returns
 * null.
 */
package net.syvodor.snap.dcscanner;

import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo;

public final class StubDCScanner implements DCScanner {

    @Override
    public final DisabilityCertificateRecognizerResultInfo recognizeDC(byte[] imageData, int width, int height, int orientation) {
        return null;
    }
}
