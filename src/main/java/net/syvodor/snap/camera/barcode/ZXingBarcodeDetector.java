/*
 * Decodes barcodes from NV21 camera frames with ZXing's MultiFormatReader after rotating the image
 * data, either within a region of interest or over the whole frame. Each call checks the scan flag
 * and then the SapManager license. It then rotates the bytes with YUVUtil, wraps the luminance
 * plane in a HybridBinarizer and lets the reader try its formats. The one reader instance is reset
 * after every attempt, whether or not it succeeds.
 */
package net.syvodor.snap.camera.barcode;

import android.content.Context;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import io.gallero.sap.SapManager;

import java.util.concurrent.atomic.AtomicBoolean;

import net.syvodor.snap.sdk.SapManagerHolder;
import net.syvodor.snap.util.YUVUtil;
import net.syvodor.snap.util.log.Logger;
import net.syvodor.snap.util.log.LoggerProvider;

/**
 * ZXing implementation for Barcode Detection.
 */
@Deprecated
public class ZXingBarcodeDetector implements GalleroBarcodeDetector {

    private final Logger logger = LoggerProvider.getLogger();
    /**
     * One reader is reused across calls; each decode resets it in finally so state from one
     * attempt does not carry into the next.
     */
    private final MultiFormatReader multiFormatReader;
    private final SapManager sapManager;
    private AtomicBoolean barcodeScanEnabled = new AtomicBoolean(true);

    public ZXingBarcodeDetector(Context context) {
        multiFormatReader = new MultiFormatReader();
        sapManager = SapManagerHolder.getSapManager();
    }

    public void enableBarcodeScan(boolean enabled) {
        this.barcodeScanEnabled.set(enabled);
    }

    @Override
    public final Result decodeWithState(byte[] data, int width, int height, int rotation, Rect roi) {
        // Reads the flag: the swap succeeds only while scanning is disabled.
        if (barcodeScanEnabled.compareAndSet(false, false)) {
            return null;
        }

        if (!sapManager.isLicenseActive()) {
            throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
        }

        try {
            PlanarYUVLuminanceSource planarYUVLuminanceSource;
            byte[] rotatedData = YUVUtil.rotateYUV21Image(rotation, data, width, height);
            // rotation % 180 is 0 for 0 or 180, where width and height stay as given. For other
            // rotations the rotated buffer is height wide and width tall, so the two are swapped;
            // for example, a 640x480 frame at 90 becomes a 480x640 source.
            int rotationCount = rotation % 180;

            if (rotationCount == 0) {
                // The roi is used as given, so it must already be in rotated coordinates and fit
                // inside the rotated size, or PlanarYUVLuminanceSource throws
                // IllegalArgumentException.
                planarYUVLuminanceSource = new PlanarYUVLuminanceSource(rotatedData, width, height, roi.left, roi.top, roi.width(), roi.height(), false);
            } else {
                planarYUVLuminanceSource = new PlanarYUVLuminanceSource(rotatedData, height, width, roi.left, roi.top, roi.width(), roi.height(), false);
            }

            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(planarYUVLuminanceSource));
            return multiFormatReader.decodeWithState(binaryBitmap);

        } catch (NotFoundException e) {
            logger.logException(e);
            return null;
        } finally {
            multiFormatReader.reset();
        }
    }

    @Override
    public final Result decodeWithState(int width, byte[] data, int height, int rotation) {
        if (barcodeScanEnabled.compareAndSet(false, false)) {
            return null;
        }

        if (!sapManager.isLicenseActive()) {
            throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
        }

        try {
            PlanarYUVLuminanceSource planarYUVLuminanceSource;
            byte[] rotatedData = YUVUtil.rotateYUV21Image(rotation, data, width, height);
            int rotationCount = rotation % 180;
            if (rotationCount == 0) {
                // The crop covers the whole rotated frame.
                planarYUVLuminanceSource = new PlanarYUVLuminanceSource(rotatedData, width, height, 0, 0, width, height, false);
            } else {
                planarYUVLuminanceSource = new PlanarYUVLuminanceSource(rotatedData, height, width, 0, 0, height, width, false);
            }
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(planarYUVLuminanceSource));
            return multiFormatReader.decodeWithState(binaryBitmap);

        } catch (NotFoundException e) {
            logger.logException(e);
            return null;
        } finally {
            multiFormatReader.reset();
        }
    }
}
