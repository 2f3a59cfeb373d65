package net.syvodor.snap.mrzscanner;

import io.gallero.mrzscanner.model.MRZRecognitionResult;

/**
 * A handler for receiving MRZ recognition results.
 */
public interface MRZScannerFrameHandler$ResultHandler {
    boolean handleResult(MRZRecognitionResult recognitionResult);
}
