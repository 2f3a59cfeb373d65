/*
 * Wraps a native MRZ recognition engine. Each public method forwards image data in one format to a
 * matching static native method and returns its MRZRecognitionResult: raw bytes, BGR bytes, a
 * Bitmap, JPEG bytes or an NV21 sub-area. The native libraries load once when the class is
 * initialized, and the constructor passes a parameter string to the native ctor before any
 * recognition is done. Every public recognition call measures wall-clock time and logs it in a
 * finally block, so a duration is logged even when the native call throws.
 */
package io.gallero.mrzscanner;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v4.app.NativeHelper;

import io.gallero.mrzscanner.model.MRZRecognitionResult;

public class MRZRecognizer
{
    static {
        // The static initializer runs before any native method below can be called, so the
        // libraries are in place first.
        NativeHelper.loadLibraries("lept", "tess", "scanbotsdk");
    }

    /**
     * Static, so whatever configuration ctor applies is not held by any particular MRZRecognizer
     * object on the Java side.
     */
    private static native void ctor(String params);

    private static native MRZRecognitionResult recognize(int orientation, byte[] data, int imgWidthInPixels, int imgHeightInPixels);
    private static native MRZRecognitionResult recognizeBGR(int orientation, byte[] data, int imgWidthInPixels, int imgHeightInPixels);
    private static native MRZRecognitionResult recognizeBitmap(Bitmap bmp, int orientation);

    private static native MRZRecognitionResult recognizeInAreaNV21(byte[] nv21, int imgWidth, int imgHeight, int orientation, int x, int y, int width, int height);

    private static native MRZRecognitionResult recognizeJPEG(int orientation, byte[] data, int imgWidthInPixels, int imgHeightInPixels);

    public MRZRecognizer(String params)
    {
        ctor(params);
    }

    /**
     * Recognizes only inside area. The Rect becomes left/top plus width and height; for example,
     * Rect(10, 20, 110, 70) is passed as x=10, y=20, width=100, height=50.
     */
    public MRZRecognitionResult recognizeInAreaNV21(byte[] nv21dat, int imgWidth, int imgHeight, int orientation, Rect area) {
        long startMillis = System.currentTimeMillis();
        try {
            // Resolves to the private native overload, not to this method, because the argument
            // lists differ.
            return recognizeInAreaNV21(nv21dat, imgWidth, imgHeight, orientation, area.left, area.top, area.width(), area.height());
        } finally {
            // Runs in finally, so the elapsed milliseconds are logged even when recognition
            // throws.
            NativeHelper.logDuration(System.currentTimeMillis() - startMillis, 1000.0f, NativeHelper.createMessage("Total recognition time (sec): "),"MRZRecognizer");
        }
    }

    /**
     * The public order is data, orientation, width, height, while the native method takes
     * orientation first. Orientation, width and height are all ints, so a reordering mistake here
     * still compiles.
     */
    public MRZRecognitionResult recognizeMRZ(byte[] data, int orientation, int imgWidthInPixels, int imgHeightInPixels) {
        long startMillis = System.currentTimeMillis();
        try {
            return recognize(orientation, data, imgWidthInPixels, imgHeightInPixels);
        } finally {
            NativeHelper.logDuration(System.currentTimeMillis() - startMillis, 1000.0f, NativeHelper.createMessage("Total recognition time (sec): "), "MRZRecognizer");
        }
    }

    /**
     * Same flow as recognizeMRZ, but hands the bytes to the BGR native entry point.
     */
    public MRZRecognitionResult recognizeMRZBGR(byte[] data, int orientation, int imgWidthInPixels, int imgHeightInPixels) {
        long startMillis = System.currentTimeMillis();
        try {
            return recognizeBGR(orientation, data, imgWidthInPixels, imgHeightInPixels);
        } finally {
            NativeHelper.logDuration(System.currentTimeMillis() - startMillis, 1000.0f, NativeHelper.createMessage("Total recognition time (sec): "), "MRZRecognizer");
        }
    }

    /**
     * Takes an Android Bitmap directly, so no width or height are passed to native code.
     */
    public MRZRecognitionResult recognizeMRZBitmap(Bitmap bitmap, int orientation) {
        long startMillis = System.currentTimeMillis();
        try {
            return recognizeBitmap(bitmap, orientation);
        } finally {
            NativeHelper.logDuration(System.currentTimeMillis() - startMillis, 1000.0f, NativeHelper.createMessage("Total recognition time (sec): "), "MRZRecognizer");
        }
    }

    /**
     * Passes JPEG-encoded bytes plus the given dimensions to the JPEG native entry point.
     */
    public MRZRecognitionResult recognizeMRZJPEG(byte[] data, int orientation, int imgWidthInPixels, int imgHeightInPixels) {
        long startMillis = System.currentTimeMillis();
        try {
            return recognizeJPEG(orientation, data, imgWidthInPixels, imgHeightInPixels);
        } finally {
            NativeHelper.logDuration(System.currentTimeMillis() - startMillis, 1000.0f, NativeHelper.createMessage("Total recognition time (sec): "), "MRZRecognizer");
        }
    }
}
