/*
 * Contract for decoding barcodes from raw image bytes of a given size and format code, with an
 * overload that also takes a Rect, and a setter for the barcode formats to accept.
 */
package io.gallero.sdk.barcode;

import android.graphics.Rect;

import io.gallero.sdk.barcode.entity.BarcodeScanningResult;

import java.util.List;

public interface GalleroBarcodeDetector {

    BarcodeScanningResult decodeWithState(byte[] imageData, int imageWidth, int imageHeight, int imageFormat, Rect boundaries);

    BarcodeScanningResult decodeWithState(byte[] imageData, int imageWidth, int imageHeight, int imageFormat);

    void setBarcodeFormatsFilter(List<io.gallero.sdk.barcode.entity.BarcodeFormat> formats);

    public enum BarcodeDetectorType {

        GoogleVision,
        ZXing

    }
}
