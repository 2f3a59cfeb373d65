/*
 * Wraps native document recognition for frames given as raw bytes with a format code, as an
 * Android Bitmap, as BGR bytes or as JPEG bytes. Native libraries load when the class initializes,
 * and the constructor hands the license key to native code. Each public method forwards to a
 * static native method of matching name, reordering arguments so width comes before the data
 * array. Every call's wall-clock time is logged under the tag DCRecognizer, whether it returns or
 * throws.
 */
package io.gallero.dcscanner;

import android.graphics.Bitmap;
import android.util.Log;

import io.gallero.dcscanner.model.DisabilityCertificateRecognizerResultInfo;

public class DisabilityCertificateRecognizer implements net.syvodor.snap.dcscanner.DCScanner {

    static {
        System.loadLibrary("lept");
        System.loadLibrary("tess");
        System.loadLibrary("scanbotsdk");
    }

    /**
     * ctor is static, so the license key goes to native state shared by every instance rather than
     * to this object.
     */
    public DisabilityCertificateRecognizer(String licenseKey) {
        this.ctor(licenseKey);
    }

    private static native void ctor(String licenseKey);

    public DisabilityCertificateRecognizerResultInfo recognizeDC(final byte[] frame, final int width, final int height, final int format) {
        long t = System.currentTimeMillis();
        try {
            return recognize(width, frame, height, format);
        } finally {
            // Runs in finally, so the time is logged even when native recognition throws; 1500 ms
            // elapsed logs 1.5.
            float total = (float) (System.currentTimeMillis() - t) / 1000.0f;
            Log.d("DCRecognizer", "Total recognition time (sec): " + total);
        }
    }

    private static native DisabilityCertificateRecognizerResultInfo recognize(int width, byte[] data, int height, int format);

    public DisabilityCertificateRecognizerResultInfo recognizeDCBitmap(final Bitmap bitmap, final int rotation) {
        long t = System.currentTimeMillis();
        try {
            return recognizeBitmap(bitmap, rotation);
        } finally {
            float total = (float) (System.currentTimeMillis() - t) / 1000.0f;
            Log.d("DCRecognizer", "Total recognition time (sec): " + total);
        }
    }

    private static native DisabilityCertificateRecognizerResultInfo recognizeBitmap(Bitmap bitmap, int rotation);


    /**
     * Unlike recognizeDC, the fourth argument here is a rotation, not a format code.
     */
    public DisabilityCertificateRecognizerResultInfo recognizeDCBGR(byte[] data, int out_width, int out_height, int rotation) {
        long t = System.currentTimeMillis();
        try {
            return recognizeBGR(out_width, data, out_height, rotation);
        } finally {
            float total = (float) (System.currentTimeMillis() - t) / 1000.0f;
            Log.d("DCRecognizer", "Total recognition time (sec): " + total);
        }
    }

    private static native DisabilityCertificateRecognizerResultInfo recognizeBGR(int out_width, byte[] data, int out_height, int rotation);

    public DisabilityCertificateRecognizerResultInfo recognizeDCJPEG(byte[] frame, int width, int height, int rotation) {
        long t = System.currentTimeMillis();
        try {
            return recognizeJPEG(width, frame, height, rotation);
        } finally {
            float total = (float) (System.currentTimeMillis() - t) / 1000.0f;
            Log.d("DCRecognizer", "Total recognition time (sec): " + total);
        }
    }

    private static native DisabilityCertificateRecognizerResultInfo recognizeJPEG(int width, byte[] data, int height, int rotation);

}
