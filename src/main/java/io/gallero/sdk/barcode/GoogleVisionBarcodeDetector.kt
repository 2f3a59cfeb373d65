/*
 * Wraps a Google Mobile Vision barcode detector behind the SDK detector interface, turning NV21
 * preview buffers into BarcodeScanningResult values. Both decode methods are synchronized with the
 * filter setter, which releases and rebuilds the detector, so a decode never sees it mid-swap.
 * Each decode returns null while scanning is switched off, throws when the license is inactive,
 * and yields null when the detector is missing or not operational. The whole-frame variant reports
 * the first detected barcode. The finder variant reports the first barcode whose box lies inside
 * the finder rectangle mapped into buffer orientation. Top-level helpers convert Vision format
 * flags and corner points into SDK types.
 */
package io.gallero.sdk.barcode

import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.Rect
import com.google.android.gms.vision.Frame
import com.google.android.gms.vision.barcode.Barcode
import com.google.android.gms.vision.barcode.BarcodeDetector
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.ResultPoint
import net.syvodor.snap.sdk.SapManagerHolder
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

class GoogleVisionBarcodeDetector(private val context: Context) : GalleroBarcodeDetector {

    private var detector: BarcodeDetector? = null

    private val sapManager: SapManager

    /**
     * Switched by enableBarcodeScan; while false, both decode methods return null before the
     * license check.
     */
    private val barcodeScanEnabled = AtomicBoolean(true)

    init {
        this.detector = BarcodeDetector.Builder(context)
            .build()
        this.sapManager = SapManagerHolder.getSapManager()
    }

    @Synchronized
    override fun decodeWithState(data: ByteArray, width: Int, height: Int, rotation: Int): BarcodeScanningResult? {
        // compareAndSet(false, false) succeeds only when the flag is false and leaves it
        // unchanged, so it acts as a plain read.
        if (barcodeScanEnabled.compareAndSet(false, false)) {
            return null
        }
        if (!sapManager.isLicenseActive) {
            throw RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.")
        }
        var result: BarcodeScanningResult? = null
        if (detector?.isOperational == true) {
            val buffer = ByteBuffer.wrap(data)
            // Built without a rotation, so detected geometry is in the coordinates of the
            // unrotated buffer.
            val frame = Frame.Builder()
                .setImageData(buffer, width, height, ImageFormat.NV21)
                .build()
            val barcodes = detector!!.detect(frame)
            if (barcodes.size() > 0) {
                // Only the barcode at index 0 of the returned array is reported; any others in the
                // frame are ignored.
                val barcode = barcodes.valueAt(0)
                result = BarcodeScanningResult(
                    barcode.rawValue,
                    barcode.rawValue.toByteArray(),
                    getCornerPoints(barcode.cornerPoints),
                    getAppFormat(barcode.format)
                )
            }
        }
        return result
    }

    @Synchronized
    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        // The old detector is released before the replacement is built; the lock keeps decodes
        // from running in between.
        detector!!.release()
        var formatFlags = 0
        for (item in barcodeFormats) {
            // Flags are OR-ed, so duplicates collapse and an empty list leaves formatFlags at 0;
            // entries without a branch, such as UNKNOWN, add nothing.
            formatFlags = formatFlags or when (item) {
                BarcodeFormat.AZTEC -> Barcode.AZTEC
                BarcodeFormat.CODABAR -> Barcode.CODABAR
                BarcodeFormat.CODE_128 -> Barcode.CODE_128
                BarcodeFormat.CODE_39 -> Barcode.CODE_39
                BarcodeFormat.CODE_93 -> Barcode.CODE_93
                BarcodeFormat.DATA_MATRIX -> Barcode.DATA_MATRIX
                BarcodeFormat.EAN_13 -> Barcode.EAN_13
                BarcodeFormat.EAN_8 -> Barcode.EAN_8
                BarcodeFormat.ITF -> Barcode.ITF
                BarcodeFormat.PDF_417 -> Barcode.PDF417
                BarcodeFormat.QR_CODE -> Barcode.QR_CODE
                BarcodeFormat.UPC_A -> Barcode.UPC_A
                BarcodeFormat.UPC_E -> Barcode.UPC_E
                else -> 0
            }
        }
        detector = BarcodeDetector.Builder(context).setBarcodeFormats(formatFlags).build()
    }

    @Synchronized override fun decodeWithState(data: ByteArray, width: Int, height: Int, rotation: Int, finderRect: Rect): BarcodeScanningResult? {
        if (barcodeScanEnabled.compareAndSet(false, false)) {
            return null
        }
        if (!sapManager.isLicenseActive) {
            throw RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.")
        }
        var result: BarcodeScanningResult? = null
        if (detector?.isOperational == true) {
            // For rotations other than 0 and 180, the finder's horizontal extent runs along the
            // buffer's height, so the buffer height is used as the width in the mapping.
            val rotatedWidth: Int = when (rotation) {
                180, 0 -> width
                else -> height
            }
            // Example: a 640x480 buffer at rotation 90 gives rotatedWidth 480, and finder (100,
            // 50, 300, 150) becomes (50, 180, 150, 380), turning its 200x100 size into 100x200;
            // the 0/180 branch copies finderRect unchanged.
            val rotatedRect: Rect = when (rotation) {
                180, 0 -> Rect(finderRect.left, finderRect.top, finderRect.left + finderRect.width(), finderRect.top + finderRect.height())
                else ->// rotate rect by 90 degrees
                    Rect(finderRect.top, rotatedWidth - finderRect.right, finderRect.top + finderRect.height(), rotatedWidth - finderRect.right + finderRect.width())
            }
            val buffer = ByteBuffer.wrap(data)
            val frame = Frame.Builder()
                .setImageData(buffer, width, height, ImageFormat.NV21)
                .build()
            val barcodes = detector!!.detect(frame)
            for (i in 0 until barcodes.size()) {
                val barcode = barcodes.valueAt(i)
                // Rect.contains requires the whole bounding box to lie inside; an empty
                // rotatedRect contains nothing, so no result is returned.
                if (rotatedRect.contains(barcode.boundingBox)) {
                    result = BarcodeScanningResult(
                        barcode.rawValue,
                        barcode.rawValue.toByteArray(),
                        getCornerPoints(barcode.cornerPoints),
                        getAppFormat(barcode.format)
                    )
                    // Stops at the first match, in the order the detector returned the barcodes.
                    break
                }
            }
        }
        return result
    }

    fun enableBarcodeScan(enabled: Boolean) {
        barcodeScanEnabled.set(enabled)
    }

}

/**
 * Maps exactly one Vision flag; a combined value or an unlisted flag gives UNKNOWN.
 */
private fun getAppFormat(formatFlag: Int): BarcodeFormat =
    when(formatFlag) {
        Barcode.AZTEC -> BarcodeFormat.AZTEC
        Barcode.CODABAR -> BarcodeFormat.CODABAR
        Barcode.CODE_128 -> BarcodeFormat.CODE_128
        Barcode.CODE_39 -> BarcodeFormat.CODE_39
        Barcode.CODE_93 -> BarcodeFormat.CODE_93
        Barcode.DATA_MATRIX -> BarcodeFormat.DATA_MATRIX
        Barcode.EAN_13 -> BarcodeFormat.EAN_13
        Barcode.EAN_8 -> BarcodeFormat.EAN_8
        Barcode.ITF -> BarcodeFormat.ITF
        Barcode.PDF417 -> BarcodeFormat.PDF_417
        Barcode.QR_CODE -> BarcodeFormat.QR_CODE
        Barcode.UPC_A -> BarcodeFormat.UPC_A
        Barcode.UPC_E -> BarcodeFormat.UPC_E
        else -> BarcodeFormat.UNKNOWN
    }

/**
 * Converts integer points to doubles in the same order; an empty array gives an empty result.
 */
private fun getCornerPoints(points: Array<Point>): Array<ResultPoint> {
    val cornerPoints = ArrayList<ResultPoint>()
    for (point in points) {
        cornerPoints.add(ResultPoint(point.x.toDouble(), point.y.toDouble()))
    }
    return cornerPoints.toTypedArray()
}
