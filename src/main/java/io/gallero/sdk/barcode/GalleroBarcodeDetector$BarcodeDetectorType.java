package io.gallero.sdk.barcode;

public enum GalleroBarcodeDetector$BarcodeDetectorType {

    GoogleVision,
    ZXing

}
