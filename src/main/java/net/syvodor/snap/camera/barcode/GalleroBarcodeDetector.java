package net.syvodor.snap.camera.barcode;

import android.graphics.Rect;

import com.google.zxing.Result;

/**
 * Decodes a barcode in an NV21 camera frame, within a finder rectangle or in the whole frame.
 *
 * @deprecated use io.gallero.sdk.barcode.GalleroBarcodeDetector
 */
@Deprecated
public interface GalleroBarcodeDetector {

    Result decodeWithState(byte[] data, int width, int height, int rotation, Rect roi);

    Result decodeWithState(int width, byte[] data, int height, int rotation);

    enum BarcodeDetectorType {
        GoogleVision,
        ZXing
    }
}
