/*
 * Receives camera preview frames, runs the SDK barcode detector on them and passes each outcome to
 * the registered result handlers. A frame is decoded only while isEnabled is true and the interval
 * gate is open. A non-null result closes the gate, and a timer reopens it after the detection
 * interval, so a found code is reported at most once per interval. Handlers live in an
 * insertion-ordered set guarded by its own lock, while frame handling is synchronized on the
 * instance. attach builds a handler and registers it with a camera view's preview buffer.
 */
package io.gallero.sdk.barcode

import android.content.Context
import android.graphics.Rect
import io.gallero.sap.SapManager
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import net.syvodor.snap.camera.PreviewBuffer
import net.syvodor.snap.camera.GalleroCameraView
import net.syvodor.snap.sdk.SapManagerHolder
import net.syvodor.snap.util.log.Logger
import net.syvodor.snap.util.log.LoggerProvider
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

class BarcodeDetectorFrameHandler(context: Context, galleroSDK: GalleroSDK) : PreviewBuffer.FrameHandler {

    interface ResultHandler {
        /**
         * Receives the decoded result, or null when the frame held no code; the returned flag is
         * OR-ed into handleFrame's return value.
         */
        fun handleResult(result: BarcodeScanningResult?): Boolean
    }

    private val barcodeDetector: GalleroBarcodeDetector
    private val logger: Logger = LoggerProvider.getLogger()
    private val sapManager: SapManager
    private val handlers = LinkedHashSet<ResultHandler>()

    /**
     * Closed for detectionIntervalInMs after each detection; atomic because a Timer thread reopens
     * it.
     */
    internal val intervalEnabled = AtomicBoolean(true)
    private var detectionIntervalInMs = 10000L
    @Volatile var isEnabled = true

    init {
        this.barcodeDetector = galleroSDK.barcodeDetector()
        this.sapManager = SapManagerHolder.getSapManager()
    }

    fun addResultHandler(handler: ResultHandler) {
        synchronized (handlers) {
            // A set, so adding the same handler twice keeps one entry and it is called once per
            // frame.
            handlers.add(handler)
        }
    }

    @Synchronized
    override fun handleFrame(frame: ByteArray, width: Int, height: Int, rotation: Int, finderRect: Rect?): Boolean {
        logger.logMethod()
        var gotResult = false
        var result: BarcodeScanningResult? = null
        // When either flag is off, nothing is decoded, no handler is called and false is returned.
        if (isEnabled && intervalEnabled.get()) {
            if (!sapManager.isLicenseActive) {
                throw RuntimeException("GalleroSDK: ERROR - GalleroSDK license is not valid or expired.")
            }
            if (finderRect == null) {
                result = barcodeDetector.decodeWithState(frame, width, height, rotation)
            } else {
                result = barcodeDetector.decodeWithState(frame, width, height, rotation, finderRect)
            }
            // Example: with the default 10000 ms, a hit at time t causes every frame to be skipped
            // until the timer fires about ten seconds later.
            if (result != null) {
                intervalEnabled.set(false)
                Timer().schedule(object : TimerTask() {
                    override fun run() {
                        intervalEnabled.set(true)
                    }
                }, detectionIntervalInMs)
            }
            // Handlers run even when result is null; `or` does not short-circuit, so every handler
            // is called and a single true makes the frame count as handled.
            synchronized (handlers) {
                for (handler in handlers) {
                    gotResult = gotResult or handler.handleResult(result)
                }
            }
        }
        return gotResult
    }

    fun removeResultHandler(handler: ResultHandler) {
        synchronized (handlers) {
            handlers.remove(handler)
        }
    }

    /**
     * Set the time gap between two barcode detections.
     * @param interval Interval in milliseconds. Default value is `10000`: ten seconds.
     */
    fun setDetectionInterval(interval: Long) {
        // Reopens the gate at once; a timer that is already pending still fires later and sets it
        // to true again.
        detectionIntervalInMs = interval
        intervalEnabled.set(true)
    }

    fun setBarcodeFormatsFilter(barcodeFormats: List<BarcodeFormat>) {
        barcodeDetector.setBarcodeFormatsFilter(barcodeFormats)
    }

    companion object {

        /**
         * Factory method to create and add a BarcodeDetectorFrameHandler to the given [cameraView]'s preview buffer.
         */
        @JvmStatic
        fun attach(cameraView: GalleroCameraView, galleroSDK: GalleroSDK): BarcodeDetectorFrameHandler {
            val context = cameraView.context

            val detectionHandler = BarcodeDetectorFrameHandler(context, galleroSDK)
            // The caller gets the instance back so it can add result handlers, set filters and
            // later remove it.
            cameraView.previewBuffer.addFrameHandler(detectionHandler)
            return detectionHandler
        }
    }

}
