/*
 * Decodes barcodes from raw YUV camera frames with ZXing and converts each hit into the SDK's own
 * result and format types. One mutable ZXing reader is chosen by setBarcodeFormatsFilter and used
 * by both decodeWithState overloads. Each overload rotates the frame, builds a luminance source
 * over the whole frame or a finder rectangle, binarizes it and decodes. The decode methods and the
 * filter setter are synchronized on the instance, so the reader cannot be swapped in the middle of
 * a decode. The atomic enable flag is checked first on every decode, then the license, and frames
 * with no readable code come back as null.
 */
package io.gallero.sdk.barcode

import android.content.Context
import android.graphics.Rect
import com.google.zxing.BinaryBitmap
import com.google.zxing.ChecksumException
import com.google.zxing.DecodeHintType
import com.google.zxing.FormatException
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.aztec.AztecReader
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.datamatrix.DataMatrixReader
import com.google.zxing.maxicode.MaxiCodeReader
import com.google.zxing.oned.CodaBarReader
import com.google.zxing.oned.Code128Reader
import com.google.zxing.oned.Code39Reader
import com.google.zxing.oned.Code93Reader
import com.google.zxing.oned.EAN13Reader
import com.google.zxing.oned.EAN8Reader
import com.google.zxing.oned.ITFReader
import com.google.zxing.oned.MultiFormatUPCEANReader
import com.google.zxing.oned.UPCAReader
import com.google.zxing.oned.UPCEReader
import com.google.zxing.oned.rss.RSS14Reader
import com.google.zxing.oned.rss.expanded.RSSExpandedReader
import com.google.zxing.pdf417.PDF417Reader
import com.google.zxing.qrcode.QRCodeReader
import io.gallero.sap.SapManager
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.ResultPoint
import net.syvodor.snap.sdk.SapManagerHolder
import net.syvodor.snap.util.YUVUtil
import net.syvodor.snap.util.log.Logger
import net.syvodor.snap.util.log.LoggerProvider
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts with an unconfigured MultiFormatReader, so decoding works before any format filter has
 * been set.
 */
class ZXingBarcodeDetector(context: Context) : GalleroBarcodeDetector {
    /**
     * Replaced only by reinitReader or setBarcodeFormatsFilter, and reset in the finally block
     * after every decode attempt.
     */
    private var reader: Reader = MultiFormatReader()
    private val sapManager: SapManager = SapManagerHolder.getSapManager()
    private val logger: Logger = LoggerProvider.getLogger()
    /**
     * True by default; while false, both decode overloads return null before the license is even
     * checked.
     */
    private val barcodeScanEnabled = AtomicBoolean(true)

    /**
     * Null or unmapped ZXing formats both become UNKNOWN, so callers always receive a non-null app
     * format.
     */
    private fun getAppFormat(format: com.google.zxing.BarcodeFormat?): BarcodeFormat {
        if (format == null) return io.gallero.sdk.barcode.entity.BarcodeFormat.UNKNOWN
        return when (format) {
            com.google.zxing.BarcodeFormat.AZTEC -> io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC
            com.google.zxing.BarcodeFormat.CODABAR -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR
            com.google.zxing.BarcodeFormat.CODE_39 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39
            com.google.zxing.BarcodeFormat.CODE_93 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93
            com.google.zxing.BarcodeFormat.CODE_128 -> io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128
            com.google.zxing.BarcodeFormat.DATA_MATRIX -> io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX
            com.google.zxing.BarcodeFormat.EAN_8 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8
            com.google.zxing.BarcodeFormat.EAN_13 -> io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13
            com.google.zxing.BarcodeFormat.ITF -> io.gallero.sdk.barcode.entity.BarcodeFormat.ITF
            com.google.zxing.BarcodeFormat.MAXICODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.MAXICODE
            com.google.zxing.BarcodeFormat.PDF_417 -> io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417
            com.google.zxing.BarcodeFormat.QR_CODE -> io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE
            com.google.zxing.BarcodeFormat.RSS_14 -> io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_14
            com.google.zxing.BarcodeFormat.RSS_EXPANDED -> io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_EXPANDED
            com.google.zxing.BarcodeFormat.UPC_A -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A
            com.google.zxing.BarcodeFormat.UPC_E -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E
            com.google.zxing.BarcodeFormat.UPC_EAN_EXTENSION -> io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_EAN_EXTENSION
            else -> io.gallero.sdk.barcode.entity.BarcodeFormat.UNKNOWN
        }
    }

    /**
     * Reverse of getAppFormat; formats with no ZXing counterpart, UNKNOWN among them, yield null
     * and are dropped by the mapNotNull in setBarcodeFormatsFilter.
     */
    private fun getFormat(format: io.gallero.sdk.barcode.entity.BarcodeFormat): com.google.zxing.BarcodeFormat? {
        return when (format) {
            io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC -> com.google.zxing.BarcodeFormat.AZTEC
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR -> com.google.zxing.BarcodeFormat.CODABAR
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39 -> com.google.zxing.BarcodeFormat.CODE_39
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93 -> com.google.zxing.BarcodeFormat.CODE_93
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128 -> com.google.zxing.BarcodeFormat.CODE_128
            io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX -> com.google.zxing.BarcodeFormat.DATA_MATRIX
            io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8 -> com.google.zxing.BarcodeFormat.EAN_8
            io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13 -> com.google.zxing.BarcodeFormat.EAN_13
            io.gallero.sdk.barcode.entity.BarcodeFormat.ITF -> com.google.zxing.BarcodeFormat.ITF
            io.gallero.sdk.barcode.entity.BarcodeFormat.MAXICODE -> com.google.zxing.BarcodeFormat.MAXICODE
            io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417 -> com.google.zxing.BarcodeFormat.PDF_417
            io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE -> com.google.zxing.BarcodeFormat.QR_CODE
            io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_14 -> com.google.zxing.BarcodeFormat.RSS_14
            io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_EXPANDED -> com.google.zxing.BarcodeFormat.RSS_EXPANDED
            io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A -> com.google.zxing.BarcodeFormat.UPC_A
            io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E -> com.google.zxing.BarcodeFormat.UPC_E
            io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_EAN_EXTENSION -> com.google.zxing.BarcodeFormat.UPC_EAN_EXTENSION
            else -> null
        }
    }

    /**
     * Keeps the array's length and order; null entries stay null in place rather than being
     * filtered out.
     */
    private fun getCornerPoints(points: Array<com.google.zxing.ResultPoint?>): Array<ResultPoint?> {
        return points.map { point ->
            point?.let { ResultPoint(it.x, it.y) }
        }.toTypedArray()
    }

    /**
     * A dedicated single-format reader avoids trying every format on each frame; UPC_EAN_EXTENSION
     * gets a MultiFormatUPCEANReader built with no hints.
     */
    private fun reinitReader(format: io.gallero.sdk.barcode.entity.BarcodeFormat) {
        when (format) {
            io.gallero.sdk.barcode.entity.BarcodeFormat.AZTEC -> reader = AztecReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODABAR -> reader = CodaBarReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_39 -> reader = Code39Reader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_93 -> reader = Code93Reader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.CODE_128 -> reader = Code128Reader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.DATA_MATRIX -> reader = DataMatrixReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_8 -> reader = EAN8Reader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.EAN_13 -> reader = EAN13Reader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.ITF -> reader = ITFReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.MAXICODE -> reader = MaxiCodeReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.PDF_417 -> reader = PDF417Reader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.QR_CODE -> reader = QRCodeReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_14 -> reader = RSS14Reader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.RSS_EXPANDED -> reader = RSSExpandedReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_A -> reader = UPCAReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_E -> reader = UPCEReader()
            io.gallero.sdk.barcode.entity.BarcodeFormat.UPC_EAN_EXTENSION -> reader = MultiFormatUPCEANReader(null)
            // Every remaining format falls back to the multi-format reader
            else -> reader = MultiFormatReader()
        }
    }

    /**
     * Full-frame decode: the whole rotated image is searched for a code.
     */
    @Synchronized
    override fun decodeWithState(
        data: ByteArray, width: Int, height: Int, rotation: Int
    ): BarcodeScanningResult? {
        // compareAndSet(false, false) succeeds only while scanning is disabled
        if (barcodeScanEnabled.compareAndSet(false, false)) return null
        // Runs after the enable check, so a disabled scanner returns null instead of throwing for
        // an inactive license.
        if (!sapManager.isLicenseActive()) {
            throw RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.")
        }
        return try {
            // The frame is rotated before the luminance source is built, so decoding always sees
            // an upright image.
            val rotatedData = YUVUtil.rotateYUV21Image(rotation, data, width, height)
            // For 90 or 270 degree rotations the rotated buffer has its dimensions swapped, e.g. a
            // 640x480 frame at rotation 90 is read as 480 wide by 640 tall.
            val sourceLuminance = if (rotation % 180 == 0) {
                PlanarYUVLuminanceSource(rotatedData, width, height, 0, 0, width, height, false)
            } else {
                PlanarYUVLuminanceSource(rotatedData, height, width, 0, 0, height, width, false)
            }
            val binaryBitmap = BinaryBitmap(HybridBinarizer(sourceLuminance))
            // MultiFormatReader.decodeWithState keeps the hints given to setHints, whereas its
            // plain decode would clear them and drop the POSSIBLE_FORMATS filter.
            val result = if (reader is MultiFormatReader) {
                (reader as MultiFormatReader).decodeWithState(binaryBitmap)
            } else {
                reader.decode(binaryBitmap)
            }

            // Copies text, raw bytes and corner points, and maps the ZXing format to the app
            // format.
            BarcodeScanningResult(
                text = result.text, rawBytes = result.rawBytes, cornerPoints = getCornerPoints(
                    result.resultPoints
                ), format = getAppFormat(result.barcodeFormat)
            )
        } catch (e: NotFoundException) {
            // NotFoundException is the usual outcome for a frame with no barcode; only these three
            // ZXing exceptions become null, and anything else propagates to the caller.
            logger.logException(e)
            null
        } catch (e: FormatException) {
            // A code was located but its structure could not be decoded; logged and treated as no
            // result.
            logger.logException(e)
            null
        } catch (e: ChecksumException) {
            // A code was read but failed its checksum; logged and treated as no result.
            logger.logException(e)
            null
        } finally {
            // Runs on success and on every caught or propagating exception, clearing reader state
            // before the next frame.
            reader.reset()
        }
    }

    /**
     * A single format gets a dedicated reader, while an empty or multi-entry list gets a
     * MultiFormatReader restricted by a POSSIBLE_FORMATS hint. For example, [QR_CODE] yields a
     * QRCodeReader and [QR_CODE, EAN_13] yields a hinted MultiFormatReader.
     */
    @Synchronized
    override fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        if (barcodeFormats.size == 1) {
            reinitReader(barcodeFormats[0])
        } else {
            // A fresh hint map is built on each call, so earlier filters never carry over.
            val decodeHints = HashMap<DecodeHintType, Any>()
            // Formats with no ZXing mapping are silently dropped, so the hint list may be shorter
            // than the input.
            val possibleFormats = barcodeFormats.mapNotNull { getFormat(it) }
            decodeHints[DecodeHintType.POSSIBLE_FORMATS] = possibleFormats
            // A new reader replaces the old one rather than re-hinting it, and synchronization
            // keeps an in-flight decode from seeing the swap.
            reader = MultiFormatReader().apply {
                setHints(decodeHints)
            }
        }
    }

    /**
     * Same flow as the full-frame overload, but the luminance source is cropped to finderRect so
     * only that region is searched.
     */
    @Synchronized
    override fun decodeWithState(
        data: ByteArray, width: Int, height: Int, rotation: Int, finderRect: Rect
    ): BarcodeScanningResult? {
        // compareAndSet(false, false) succeeds only while scanning is disabled
        if (barcodeScanEnabled.compareAndSet(false, false)) return null
        // Checked after the enable flag, as in the full-frame overload.
        if (!sapManager.isLicenseActive()) {
            throw RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.")
        }
        return try {
            val rotatedData = YUVUtil.rotateYUV21Image(rotation, data, width, height)
            // finderRect is taken in the rotated frame's coordinates, so at rotation 90 on a
            // 640x480 frame it must fit within 480x640. PlanarYUVLuminanceSource throws
            // IllegalArgumentException for a crop that does not fit, and that exception is not
            // caught here.
            val source = if (rotation % 180 == 0) {
                PlanarYUVLuminanceSource(
                    rotatedData, width, height,
                    finderRect.left, finderRect.top,
                    finderRect.width(), finderRect.height(),
                    false
                )
            } else {
                PlanarYUVLuminanceSource(
                    rotatedData, height, width,
                    finderRect.left, finderRect.top,
                    finderRect.width(), finderRect.height(),
                    false
                )
            }
            // HybridBinarizer turns the cropped luminance into the black-and-white bitmap the
            // readers work on.
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            // Uses decodeWithState for the same reason as the full-frame overload: the configured
            // format hints are preserved.
            val result = if (reader is MultiFormatReader) {
                (reader as MultiFormatReader).decodeWithState(binaryBitmap)
            } else {
                reader.decode(binaryBitmap)
            }

            BarcodeScanningResult(
                text = result.text, rawBytes = result.rawBytes, cornerPoints = getCornerPoints(
                    result.resultPoints
                ), format = getAppFormat(result.barcodeFormat)
            )
        } catch (e: NotFoundException) {
            // A missed or unreadable code inside the finder area is logged and reported as null.
            logger.logException(e)
            null
        } catch (e: FormatException) {
            logger.logException(e)
            null
        } catch (e: ChecksumException) {
            logger.logException(e)
            null
        } finally {
            // Resets the reader even when the crop or decode throws.
            reader.reset()
        }
    }

    /**
     * Not synchronized; the atomic flag takes effect on the next decode call, while a decode
     * already past its check runs to completion.
     */
    fun enableBarcodeScan(enabled: Boolean) {
        barcodeScanEnabled.set(enabled)
    }
}
