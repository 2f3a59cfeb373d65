/*
 * Adapts MRZRecognizer to the MRZScanner interface, building the recognizer from the OCR blobs
 * directory path that BlobManager supplies. Both methods forward straight to the recognizer.
 */
package net.syvodor.snap.mrzscanner;

import android.graphics.Rect;

import io.gallero.mrzscanner.MRZRecognizer;
import io.gallero.mrzscanner.model.MRZRecognitionResult;

import java.io.IOException;

import net.syvodor.snap.blob.BlobManager;

public final class MRZRecognizerScanner implements MRZScanner {

    private final MRZRecognizer recognizer;

    public MRZRecognizerScanner(BlobManager blobManager) {
        String absoluteBlobsPath;
        try {
            absoluteBlobsPath = blobManager.getOCRBlobsDirectory().getPath();
        } catch (IOException ioException) {
            // The IOException becomes an unchecked RuntimeException without its cause, so
            // construction fails immediately when the directory is unavailable.
            throw new RuntimeException("MRZ blob is not available.");
        }

        recognizer = new MRZRecognizer(absoluteBlobsPath);
    }

    @Override
    public MRZRecognitionResult recognizeMRZ(byte[] data, int width, int height, int rotation) {
        // The recognizer takes rotation before width and height, so the interface's argument order
        // is rearranged here.
        return recognizer.recognizeMRZ(data, rotation, width, height);
    }

    @Override
    public MRZRecognitionResult recognizeMRZWithFinderOverlay(byte[] data, int width, int height, int rotation, Rect finderRect) {
        return recognizer.recognizeInAreaNV21(data, width, height, rotation, finderRect);
    }
}
