/*
 * Placeholder MRZScanner whose methods always return null, so MRZScannerFrameHandler passes null
 * results on to its handlers.
 */
package net.syvodor.snap.mrzscanner;

import android.graphics.Rect;

import io.gallero.mrzscanner.model.MRZRecognitionResult;

public final class NullMRZScanner implements MRZScanner {

    @Override
    public MRZRecognitionResult recognizeMRZ(byte[] data, int width, int height, int rotation) {
        return null;
    }

    @Override
    public MRZRecognitionResult recognizeMRZWithFinderOverlay(byte[] data, int width, int height, int rotation, Rect finderRect) {
        return null;
    }
}
