/*
 * Hosts the document camera screen: it inflates the preview, shutter and toolbar controls,
 * attaches a contour detector and an auto-snapping controller to the camera view, and turns
 * detection results into timed hints. State arrives as Rx streams from ICameraView.State.
 * updateState subscribes to some of them, and once the camera opens CameraViewOpenedRunnable
 * subscribes to the rest, feeding updateCameraMode, updateFlashState and updateMultiPageState.
 * Every subscription goes into subscribtions. closeCamera and onDetachedFromWindow clear it, pause
 * the camera and reset cameraOpened. Button taps and taken pictures are passed on to the listener.
 */
package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.os.Handler
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.playstore.IlluminarePoker.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.gallero.sdk.ui.camera.ShutterButton
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import net.syvodor.snap.camera.AutoSnappingController
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.camera.ContourDetectorFrameHandler
import net.syvodor.snap.camera.PictureCallback
import net.syvodor.snap.camera.GalleroCameraView
import net.syvodor.snap.lib.detector.DetectionResult
import net.syvodor.snap.ui.PolygonView
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class CameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), ICameraView, PictureCallback, ContourDetectorFrameHandler.ResultHandler {
    /**
     * Replaced by updateState; its streams and its flash value are read later by
     * CameraViewOpenedRunnable and updateCameraMode.
     */
    internal var state: ICameraView.State = ICameraView.State.DEFAULT
    /**
     * Starts as ICameraView.Listener.NULL so button taps and snapped pictures have a non-null
     * receiver before setListener is called.
     */
    internal var listener: ICameraView.Listener = ICameraView.Listener.NULL

    /**
     * Set true by CameraViewCameraOpenCallback and false by closeCamera and onDetachedFromWindow;
     * updateFlashState and updateMultiPageState do nothing while it is false.
     */
    internal val cameraOpened = AtomicBoolean(false)

    /**
     * Holds every Rx subscription made by this view and its helper classes. clear() disposes all
     * of them, including a pending delayed auto-snap enable, and leaves the container usable for
     * later adds.
     */
    internal val subscribtions = CompositeDisposable()

    /**
     * The last detection result whose hint is on screen; showUserGuidance skips repeats of it, and
     * the hide action sets it back to null.
     */
    var previousDetectionResult: DetectionResult? = null

    private val hideHintAction: () -> Unit = CameraViewHideHintAction(this)
    /**
     * A single fixed Runnable instance, so the postDelayed and removeCallbacksAndMessages calls on
     * hintHandler act on the same object.
     */
    private val hideHintRunnable = CameraViewFunctionRunnable(hideHintAction)

    /**
     * Custom texts. An empty string means the themed default is used: the plural resource for
     * pageText, and a theme attribute for each hint.
     */
    var pageText: String = ""
    var hintTooDark: String = ""
    var hintTooNoisy: String = ""
    var hintNothingDetected: String = ""
    var hintBadAspectRatio: String = ""
    var hintBadAngles: String = ""
    var hintTooSmall: String = ""
    var hintDontMove: String = ""

    /**
     * Created in init, so it posts to the looper of the thread that constructs the view.
     */
    var hintHandler: Handler

    private val contourDetectorFrameHandler: ContourDetectorFrameHandler
    /**
     * Internal so CameraViewAutoSnappingSubscriber can toggle it; updateCameraMode enables it one
     * second after detection.
     */
    internal val autoSnappingController: AutoSnappingController

    /**
     * Also pushed to autoSnappingController by setIgnoreBadAspectRatio; here it only changes which
     * hint a bad aspect ratio shows.
     */
    private var ignoreBadAspectRatio: Boolean = false

    init {
        // Inflation must come first, because every findViewById below and later relies on the
        // children it adds.
        LayoutInflater.from(context).inflate(R.layout.camera_view, /* root= */this, /* attachToRoot= */true)
        hintHandler = Handler()
        // The contour handler is attached before the controller because the controller is built on
        // top of it.
        contourDetectorFrameHandler = ContourDetectorFrameHandler.attach(findViewById<GalleroCameraView>(R.id.galleroCameraView))
        autoSnappingController = AutoSnappingController.attach(findViewById<GalleroCameraView>(R.id.galleroCameraView), contourDetectorFrameHandler)
        // The second argument is the branch index that CameraViewClickListener switches on.
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener(CameraViewClickListener(this, 0))
        findViewById<TextView>(R.id.saveBtn).setOnClickListener(CameraViewClickListener(this, 1))

        findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).setOnClickListener(CameraViewClickListener(this, 2))
        findViewById<CheckableFrameLayout>(R.id.multiPageBtn).setOnClickListener(CameraViewClickListener(this, 3))
        findViewById<CheckableFrameLayout>(R.id.flashBtn).setOnClickListener(CameraViewClickListener(this, 4))
        findViewById<ShutterButton>(R.id.shutterBtn).setOnClickListener(CameraViewClickListener(this, 5))
        // A view keeps a single click listener, so this index-6 listener replaces the index-5 one
        // set just above.
        findViewById<ShutterButton>(R.id.shutterBtn).setOnClickListener(CameraViewClickListener(this, 6))
        // Index 7 falls through to the listener's camera-permission branch.
        findViewById<Button>(R.id.enableCameraBtn).setOnClickListener(CameraViewClickListener(this, 7))

        findViewById<GalleroCameraView>(R.id.galleroCameraView).setPreviewMode(CameraPreviewMode.FILL_IN)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setCameraOpenCallback(CameraViewCameraOpenCallback(this))

        // Detection and auto snapping start off until updateCameraMode enables them. 75 and 80 are
        // the starting accepted scores and can be changed through setAcceptedAngleScore and
        // setAcceptedSizeScore.
        contourDetectorFrameHandler.setEnabled(false)
        contourDetectorFrameHandler.setAcceptedAngleScore(75.0)
        contourDetectorFrameHandler.setAcceptedSizeScore(80.0)
        // Both the polygon overlay and this view receive each detector result; this view's
        // handleResult drives the hints.
        contourDetectorFrameHandler.addResultHandler(findViewById<PolygonView>(R.id.polygonView))
        contourDetectorFrameHandler.addResultHandler(this)

        autoSnappingController.setEnabled(false)

        findViewById<GalleroCameraView>(R.id.galleroCameraView).addPictureCallback(this)
    }

    /**
     * The flag is cleared first so later flash and multi-page updates no longer touch the camera;
     * then the preview is paused and all subscriptions are disposed.
     */
    internal fun closeCamera() {
        cameraOpened.set(false)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).onPause()
        subscribtions.clear()
    }

    // Reads a string resource id from the given theme attribute
    private fun styledResourceId(attr: Int): Int {
        // The TypedArray is recycled in finally even if reading throws; 0 comes back when the
        // theme does not define the attribute.
        val array = context.obtainStyledAttributes(intArrayOf(attr))
        try {
            return array.getResourceId(0, 0)
        } finally {
            array.recycle()
        }
    }

    // Uses the custom hint text when set, otherwise the themed default
    private fun setHintText(text: String, attr: Int) {
        if (text == "") {
            findViewById<TextView>(R.id.hint).setText(styledResourceId(attr))
        } else {
            findViewById<TextView>(R.id.hint).text = text
        }
    }

    /**
     * Example: DETECTED arriving twice in a row shows the dont-move hint once. After HINT_DELAY_MS
     * (5000 ms) the hide action clears previousDetectionResult, so a third DETECTED shows it
     * again.
     */
    internal fun showUserGuidance(detectionResult: DetectionResult) {
        if (previousDetectionResult == detectionResult) {
            return
        }
        // Cancels the pending hide, so the new hint gets the full delay.
        hintHandler.removeCallbacksAndMessages(null)
        when (detectionResult) {
            DetectionResult.DETECTED -> setHintText(hintDontMove, R.attr.dont_move_hint)
            DetectionResult.TOO_SMALL -> setHintText(hintTooSmall, R.attr.too_small_hint)
            DetectionResult.OK_BUT_BAD_ANGLES -> setHintText(hintBadAngles, R.attr.bad_angles_hint)
            // With ignoreBadAspectRatio set, a bad aspect ratio counts as a good detection and
            // shows the dont-move hint.
            DetectionResult.OK_BUT_BAD_ASPECT_RATIO -> if (ignoreBadAspectRatio) {
                setHintText(hintDontMove, R.attr.dont_move_hint)
            } else {
                setHintText(hintBadAspectRatio, R.attr.bad_aspect_ratio_hint)
            }
            DetectionResult.ERROR_NOTHING_DETECTED -> setHintText(hintNothingDetected, R.attr.nothing_detected_hint)
            DetectionResult.TOO_DARK -> setHintText(hintTooDark, R.attr.too_dark_hint)
            DetectionResult.TOO_NOISY -> setHintText(hintTooNoisy, R.attr.too_noisy_hint)
            else -> {
                // Any other result hides the hint and returns without updating
                // previousDetectionResult or scheduling a hide.
                findViewById<TextView>(R.id.hint).visibility = View.GONE
                return
            }
        }
        findViewById<TextView>(R.id.hint).visibility = View.VISIBLE
        hintHandler.postDelayed(hideHintRunnable, HINT_DELAY_MS)
        previousDetectionResult = detectionResult
    }

    /**
     * Runs for each CameraMode emitted by the combined state stream. While a picture is processed,
     * the flash, auto-snap, multi-page, shutter and save controls are disabled, and detection,
     * auto snapping, overlay, shutter and hint are switched off. Otherwise the controls follow the
     * mode and the preview is restarted.
     */
    internal fun updateCameraMode(mode: CameraMode) {
        findViewById<ProgressBar>(R.id.progressView).visibility = if (mode.pictureProcessing) View.VISIBLE else View.GONE
        findViewById<CheckableFrameLayout>(R.id.flashBtn).isEnabled = !mode.pictureProcessing
        findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).isEnabled = !mode.pictureProcessing
        findViewById<CheckableFrameLayout>(R.id.multiPageBtn).isEnabled = !mode.pictureProcessing
        findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = !mode.pictureProcessing
        findViewById<TextView>(R.id.saveBtn).isEnabled = !mode.pictureProcessing
        if (mode.pictureProcessing) {
            contourDetectorFrameHandler.setEnabled(false)
            autoSnappingController.setEnabled(false)
            findViewById<PolygonView>(R.id.polygonView).visibility = View.GONE
            findViewById<ShutterButton>(R.id.shutterBtn).visibility = View.GONE
            findViewById<TextView>(R.id.hint).visibility = View.GONE
        } else {
            val autoSnapping = mode.autoSnapping
            (findViewById<View>(R.id.autoSnapBtn) as CheckableFrameLayout).setChecked(autoSnapping)
            findViewById<PolygonView>(R.id.polygonView).visibility = if (autoSnapping) View.VISIBLE else View.GONE
            findViewById<ShutterButton>(R.id.shutterBtn).visibility = View.VISIBLE
            if (autoSnapping) {
                findViewById<ShutterButton>(R.id.shutterBtn).showAutoButton()
            } else {
                findViewById<ShutterButton>(R.id.shutterBtn).showManualButton()
            }
            // In manual mode any hint on screen is hidden.
            if (!autoSnapping) {
                findViewById<TextView>(R.id.hint).visibility = View.GONE
            }
            contourDetectorFrameHandler.setEnabled(autoSnapping)
            // Auto snapping is switched after a short delay
            subscribtions.add(Flowable.fromCallable { Unit }
                    .delay(1L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { autoSnappingController.setEnabled(autoSnapping) })
            // Each non-processing mode reapplies the toolbar, the flash from state.flash's current
            // value, continuous focus and the preview.
            findViewById<Toolbar>(R.id.cameraTopToolbar).visibility = View.VISIBLE
            findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(this.state.flash.value)
            findViewById<GalleroCameraView>(R.id.galleroCameraView).continuousFocus()
            findViewById<GalleroCameraView>(R.id.galleroCameraView).startPreview()
        }
    }

    /**
     * Flash emissions that arrive before the camera opens are dropped here.
     * CameraViewOpenedRunnable applies state.flash.value itself once the camera is open.
     */
    internal fun updateFlashState(enabled: Boolean) {
        if (cameraOpened.get()) {
            (findViewById<View>(R.id.flashBtn) as CheckableFrameLayout).setChecked(enabled)
            findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(enabled)
        }
    }

    internal fun updateMultiPageState(enabled: Boolean) {
        if (cameraOpened.get()) {
            (findViewById<View>(R.id.multiPageBtn) as CheckableFrameLayout).setChecked(enabled)
        }
    }

    /**
     * Example: count 3 with pageText "pages" shows "3 pages", while an empty pageText uses the
     * snapped_pages_count plural for 3. Counts of 0 or less hide the button.
     */
    internal fun updateSaveBtn(count: Int) {
        if (pageText == "") {
            findViewById<TextView>(R.id.saveBtn).text = resources.getQuantityString(R.plurals.snapped_pages_count, count, count)
        } else {
            findViewById<TextView>(R.id.saveBtn).text = "$count $pageText"
        }
        findViewById<TextView>(R.id.saveBtn).visibility = if (count <= 0) View.GONE else View.VISIBLE
    }

    /**
     * Repeats closeCamera's teardown, so removing the view pauses the preview and disposes every
     * subscription.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraOpened.set(false)

        findViewById<GalleroCameraView>(R.id.galleroCameraView).onPause()

        subscribtions.clear()
    }

    /**
     * Flash is turned off first; the listener receives the orientation before the image bytes.
     */
    override fun onPictureTaken(image: ByteArray, imageOrientation: Int) {
        findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(false)

        listener.pageSnapped(imageOrientation, image)
    }

    /**
     * Only PORTRAIT and LANDSCAPE lock the preview; any other mode leaves it unchanged.
     */
    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToPortrait(/* lock= */true)
            CameraOrientationMode.LANDSCAPE -> findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToLandscape(/* lock= */true)
            else -> {
            }
        }
    }

    /**
     * The same flag drives the hint choice in showUserGuidance and the controller's handling.
     */
    fun setIgnoreBadAspectRatio(ignoreBadAspectRatio: Boolean) {
        this.ignoreBadAspectRatio = ignoreBadAspectRatio
        autoSnappingController.setIgnoreBadAspectRatio(ignoreBadAspectRatio)
    }

    /**
     * Each call adds three subscriptions to subscribtions; earlier ones stay active until
     * closeCamera or detach clears the container.
     */
    override fun updateState(newState: ICameraView.State) {
        this.state = newState

        subscribtions.add(this.state.cameraPermissionGranted.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(cameraPermissionGrantedConsumer(this)))
        subscribtions.add(this.state.cameraClosed.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(closeCameraConsumer(this)))
        subscribtions.add(this.state.snappedPagesCount.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(setPageCountConsumer(this)))
    }

    override fun handleResult(detectedFrame: ContourDetectorFrameHandler.DetectedFrame): Boolean {
        // Posting through the hint view queues showUserGuidance on the view's UI thread rather
        // than running it in this callback.
        findViewById<TextView>(R.id.hint).post(CameraViewHandleResultRunnable(this, detectedFrame))
        return false
    }

    fun setAcceptedAngleScore(acceptedScore: Double) {
        contourDetectorFrameHandler.setAcceptedAngleScore(acceptedScore)
    }

    fun setAcceptedSizeScore(acceptedScore: Double) {
        contourDetectorFrameHandler.setAcceptedSizeScore(acceptedScore)
    }

    fun setAutosnappingSensitivity(sensitivity: Float) {
        autoSnappingController.setSensitivity(sensitivity)
    }

    fun setCameraPreviewMode(cameraPreviewMode: CameraPreviewMode) {
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setPreviewMode(cameraPreviewMode)
    }

    override fun setListener(listener: ICameraView.Listener) {
        this.listener = listener
    }

    companion object {
        // how long a hint stays visible before it is hidden
        private var HINT_DELAY_MS = 5000L

        /**
         * Wait after the camera reports open before CameraViewOpenedRunnable configures it.
         */
        internal const val CAMERA_OPENED_DELAY_MILLIS: Long = 300
    }

    /**
     * Built from three state streams by CameraViewOpenedRunnable; updateCameraMode reads
     * autoSnapping and pictureProcessing.
     */
    internal data class CameraMode(val autoSnapping: Boolean, val pictureProcessing: Boolean, val multiPage: Boolean)
}
