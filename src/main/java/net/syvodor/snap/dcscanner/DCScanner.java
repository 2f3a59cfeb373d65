package net.syvodor.snap.dcscanner;

import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo;

/**
 * Recognizes a disability certificate in an image.
 */
public interface DCScanner {
    DisabilityCertificateRecognizerResultInfo recognizeDC(byte[] imageData, int width, int height, int orientation);
}
