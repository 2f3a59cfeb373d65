/*
 * Runs MRZ recognition on a frame's bytes, either across the whole frame or limited to a finder
 * rectangle. Implementations may return null.
 */
package net.syvodor.snap.mrzscanner;

import android.graphics.Rect;

import io.gallero.mrzscanner.model.MRZRecognitionResult;

public interface MRZScanner {

    MRZRecognitionResult recognizeMRZ(byte[] data, int width, int height, int rotation);

    MRZRecognitionResult recognizeMRZWithFinderOverlay(byte[] data, int width, int height, int rotation, Rect finderRect);

}
