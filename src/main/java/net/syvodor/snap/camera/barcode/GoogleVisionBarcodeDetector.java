/*
 * Decodes barcodes from NV21 camera frames with the Google Play Services vision detector and
 * repackages a hit as a ZXing Result, so callers of the shared detector interface get the same
 * result type as the ZXing path. Both decode methods use the same gate order: return null while
 * scanning is disabled, throw if the SapManager license is inactive, return null if the detector
 * is not operational, and only then run detection. The region variant maps the caller's rectangle
 * into frame coordinates and keeps only barcodes lying wholly inside it.
 */
package net.syvodor.snap.camera.barcode;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;

import io.gallero.sap.SapManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.syvodor.snap.sdk.SapManagerHolder;

/**
 * Google Vision API implementation for Barcode Detection.
 */
@Deprecated
public class GoogleVisionBarcodeDetector implements GalleroBarcodeDetector {

    private final BarcodeDetector detector;
    private final SapManager sapManager;
    /**
     * Shared between the caller that toggles scanning and the decoding calls; starts enabled.
     */
    private AtomicBoolean barcodeScanEnabled = new AtomicBoolean(true);

    public GoogleVisionBarcodeDetector(Context context) {
        detector = new BarcodeDetector.Builder(context).build();
        // getSapManager throws IllegalStateException until SapManagerHolder.initialize has run, so
        // this detector must be built after SDK initialization.
        sapManager = SapManagerHolder.getSapManager();
    }

    /**
     * Copies each vision Point into a ZXing ResultPoint in the same order; an empty array yields
     * an empty result array.
     */
    private static ResultPoint[] getCornerPoints(Point[] cornerPoints) {
        ArrayList list = new ArrayList(cornerPoints.length);
        for (Point point : cornerPoints) {
            list.add(new ResultPoint(point.x, point.y));
        }
        return (ResultPoint[]) list.toArray(new ResultPoint[list.size()]);
    }

    public void enableBarcodeScan(boolean enabled) {
        this.barcodeScanEnabled.set(enabled);
    }

    /** Conversions for barcode formats. */
    private static BarcodeFormat getFormat(int formatCode) {
        switch (formatCode) {
            case Barcode.CODE_128:
                return BarcodeFormat.CODE_128;
            case Barcode.CODE_39:
                return BarcodeFormat.CODE_39;
            case Barcode.CODE_93:
                return BarcodeFormat.CODE_93;
            case Barcode.CODABAR:
                return BarcodeFormat.CODABAR;
            case Barcode.DATA_MATRIX:
                return BarcodeFormat.DATA_MATRIX;
            case Barcode.EAN_13:
                return BarcodeFormat.EAN_13;
            case Barcode.EAN_8:
                return BarcodeFormat.EAN_8;
            case Barcode.ITF:
                return BarcodeFormat.ITF;
            case Barcode.QR_CODE:
                return BarcodeFormat.QR_CODE;
            case Barcode.UPC_A:
                return BarcodeFormat.UPC_A;
            case Barcode.UPC_E:
                return BarcodeFormat.UPC_E;
            case Barcode.PDF417:
                return BarcodeFormat.PDF_417;
            case Barcode.AZTEC:
                return BarcodeFormat.AZTEC;
            // Any vision format code not listed maps to null, so the Result carries no format.
            default:
                return null;
        }
    }

    @Override
    public final Result decodeWithState(byte[] data, int width, int height, int rotation, Rect roi) {
        // compareAndSet(false, false) succeeds only when the flag is false and leaves it
        // unchanged, so it acts as a plain read of the disabled state.
        if (barcodeScanEnabled.compareAndSet(false, false)) {
            return null;
        }

        if (!sapManager.isLicenseActive()) {
            throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
        }

        // Return bare minimum if we don't have our barcode detector in place
        if (detector == null || !detector.isOperational()) {
            return null;
        }

        // For rotation 0 or 180 the roi is used unchanged. For any other value its axes are
        // swapped into the unrotated frame. Example: rotation 90, height 480, roi left 100, top
        // 50, right 300, bottom 150 gives oLeft 50, oTop 480 - 300 = 180, width 100 and height
        // 200, so the frame rect is (50,180)-(150,380).
        int rWidth = (rotation == 0 || rotation == 180) ? width : height;
        int oWidth = (rotation == 0 || rotation == 180) ? roi.width() : roi.height();
        int oHeight = (rotation == 0 || rotation == 180) ? roi.height() : roi.width();


        int oLeft = (rotation == 0 || rotation == 180) ? roi.left : roi.top;
        int oTop = (rotation == 0 || rotation == 180) ? roi.top : rWidth - roi.right;
        Rect oRect = new Rect(oLeft, oTop, oLeft + oWidth, oTop + oHeight);

        // ByteBuffer.wrap shares the caller's array instead of copying it.
        ByteBuffer buffer = ByteBuffer.wrap(data);
        Frame frame = new Frame.Builder().setImageData(buffer, width, height, ImageFormat.NV21).build();
        SparseArray<Barcode> barcodeSparseArray = detector.detect(frame);


        int size = barcodeSparseArray.size();
        for (int i = 0; i < size; ++i) {
            Barcode barcode = barcodeSparseArray.valueAt(i);
            // Rect.contains(Rect) requires the whole bounding box to lie inside oRect. The first
            // such barcode in SparseArray order is returned and later ones are ignored.
            if (oRect.contains(barcode.getBoundingBox())) {
                // rawValue becomes both the text and, through the platform default charset, the
                // raw bytes.
                return new Result(barcode.rawValue, barcode.rawValue.getBytes(), getCornerPoints(barcode.cornerPoints), getFormat(barcode.format));
            }
        }

        return null;
    }

    @Override
    public final Result decodeWithState(int width, byte[] data, int height, int rotation) {
        if (barcodeScanEnabled.compareAndSet(false, false)) {
            return null;
        }

        if (!sapManager.isLicenseActive()) {
            throw new RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.");
        }

        // Return bare minimum if we don't have out barcode detector in place
        if (detector == null || !detector.isOperational()) {
            return null;
        }

        ByteBuffer buffer = ByteBuffer.wrap(data);

        Frame frame = new Frame.Builder()
                .setImageData(buffer, width, height, ImageFormat.NV21)
                .build();

        SparseArray<Barcode> barcodeSparseArray = detector.detect(frame);
        // Without a region, the first detected barcode is returned wherever it lies in the frame.
        if (barcodeSparseArray.size() > 0) {
            Barcode barcode = barcodeSparseArray.valueAt(0);
            return new Result(barcode.rawValue, barcode.rawValue.getBytes(), getCornerPoints(barcode.cornerPoints), getFormat(barcode.format));
        }
        return null;
    }
}
