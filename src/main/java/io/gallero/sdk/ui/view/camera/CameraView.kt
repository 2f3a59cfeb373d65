package io.gallero.sdk.ui.view.camera

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import com.playstore.IlluminarePoker.R
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.gallero.sdk.ui.camera.ShutterButton
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import net.syvodor.snap.camera.ContourDetectorFrameHandler
import net.syvodor.snap.camera.GalleroCameraView
import net.syvodor.snap.lib.detector.DetectionResult
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Camera screen view. It wires the layout's buttons to the listener and drives hints, flash and
 * auto-snapping from CameraViewState.
 */
internal class CameraView : FrameLayout {

    /**
     * Starts as ICameraView.Listener.NULL so callbacks before setListener have a target. Only
     * setListener replaces it.
     */
    internal var listener: ICameraView.Listener = ICameraView.Listener.NULL
        private set

    /**
     * Set only when the listener also implements ActivityResultListener. While null, sound and
     * vibration requests are skipped.
     */
    private var activityListener: ActivityResultListener? = null
    private var configuration = CameraViewConfiguration()
    internal val state : CameraViewState = CameraViewState()

    internal val autoSnappingController: AutoSnappingController = DefaultAutoSnappingController(
            sensitivity = 1.0,
            ignoreBadAspectRatio = false,
            autoSnappingEnabled = true
    )

    private var lastDisplayedPolygon: List<PointF>? = null
    internal var previousDetectionResult: DetectionResult? = null

    /**
     * Collects the subscriptions added when the camera opens and on each auto-snapping mode
     * update.
     */
    internal val subscribtions = CompositeDisposable()

    companion object {
        // Delay between the camera reporting open and applying focus, flash and the state
        // subscriptions.
        internal const val CAMERA_OPENED_DELAY_MILLIS: Long = 350
    }

    /**
     * Snapshot of the three state flags, built by combineLatest in CameraViewOpenedRunnable and
     * applied by updateCameraMode.
     */
    internal data class CameraMode(val autoSnapping: Boolean, val pictureProcessing: Boolean, val multiPage: Boolean)

    /**
     * Disposed in onDetachedFromWindow.
     */
    private val autoSnappingSubscription: Disposable
    private val signalHandler: SignalHandler = SignalHandler()
    /**
     * Set by CameraViewCameraOpenCallback. startup reads it to rerun the open handling when the
     * camera opened first.
     */
    internal val cameraOpened = AtomicBoolean(false)
    private val hideHintAction: () -> Unit = CameraViewHideHintAction(this)

    private val functionRunnable = CameraViewFunctionRunnable({hideHintAction.invoke()})

    constructor(context: Context) : super(context) {
        autoSnappingSubscription = signalHandler.onSignal(autoSnappingController.enabledStateChangeSignal,
                CameraViewAutoSnappingSubscriber(this, false)
                , this)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        autoSnappingSubscription = signalHandler.onSignal(autoSnappingController.enabledStateChangeSignal,
                CameraViewAutoSnappingSubscriber(this, false)
                , this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Each index passed to CameraViewClickListener selects its branch there, so these numbers
        // must match that when block.
        findViewById<View>(R.id.cameraCloseBtn).setOnClickListener(CameraViewClickListener(this, 0))

        findViewById<View>(R.id.agreeBtn).setOnClickListener(CameraViewClickListener(this, 1))

        findViewById<View>(R.id.autoSnapBtn).setOnClickListener(CameraViewClickListener(this, 2))

        findViewById<View>(R.id.multiPageBtn).setOnClickListener(CameraViewClickListener(this, 3))

        findViewById<View>(R.id.flashBtn).setOnClickListener(CameraViewClickListener(this, 4))

        findViewById<ShutterButton>(R.id.shutterBtn).setOnClickListener(CameraViewClickListener(this, 5))

        findViewById<View>(R.id.cameraGalleryBtn).setOnClickListener(CameraViewClickListener(this, 6))

        findViewById<TextView>(R.id.off_permission).setOnClickListener(CameraViewClickListener(this, 7))

        findViewById<GalleroCameraView>(R.id.galleroCameraView).setCameraOpenCallback(CameraViewCameraOpenCallback(this))

        val geometryProvider = findViewById<GalleroCameraView>(R.id.galleroCameraView).addPictureCallback(UpdatePreviewCallback(this))

        geometryProvider.subscribe(UpdateGeoemetryConsumer(this))

        // Runs after every click handler and callback is attached.
        CameraUtils.checkPermission(context, state, this)
    }

    override fun onDetachedFromWindow() {
        autoSnappingSubscription.dispose()
        super.onDetachedFromWindow()
    }


    /**
     * Flash from the configuration is pushed only when non-null; otherwise the current flash state
     * stays.
     */
    internal fun startup(configuration: CameraViewConfiguration) {
        this.configuration = configuration
        configuration.useFlash?.let {
            state.flash.onNext(it)
        }
        // The open callback has already fired, so the open handling is posted again after 10 ms.
        if (cameraOpened.get()) {
            postDelayed(CameraViewOpenedRunnable(CameraViewCameraOpenCallback(this)), 10)
        }
    }

    internal fun setListener(cameraViewListener: ICameraView.Listener) {
        this.listener = cameraViewListener!!
        // A listener that is not an ActivityResultListener clears activityListener, which silences
        // sound and vibration.
        activityListener = (cameraViewListener as? ActivityResultListener)
    }

    internal fun updateCameraMode(mode: CameraMode) {
        // The shutter stays disabled while a picture is being processed.
        findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = !mode.pictureProcessing
        updateAutoSnappingState(mode.autoSnapping)
    }

    internal fun updateFlashState(flash: Boolean) {
        findViewById<CheckableFrameLayout>(R.id.flashBtn).isChecked = flash
        findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(flash)
    }

    internal fun updateMultiPageState(multiPage: Boolean) {
        findViewById<CheckableFrameLayout>(R.id.multiPageBtn).isChecked = multiPage
    }

    /**
     * Each call adds another subscription. The subscriber changes the controller only while the
     * auto-snap button is checked.
     */
    private fun updateAutoSnappingState(autoSnap: Boolean) {
        subscribtions.add(Observable.fromCallable(CameraViewSignalCallable)
                .subscribe(CameraViewAutoSnappingSubscriber(this, autoSnap)))
    }

    internal fun recalculateUserGuidance(detectedFrame: ContourDetectorFrameHandler.DetectedFrame) {
        invokeOnUI(CameraViewHandleResultRunnable(this, detectedFrame))
    }

    internal fun recalculateSnappingProgress(detectedFrame: ContourDetectorFrameHandler.DetectedFrame) {
        invokeOnUI(Runnable {
            val progress = autoSnappingController.getSnappingProgress(detectedFrame)
            // An acceptedScore above 0 takes precedence over progress. Positive progress up to 100
            // lengthens the vibration, e.g. progress 40 adds 40 to
            // VIBRATION_EFFECT_PROGRESSING_DURATION.
            if (progress.acceptedScore > 0.0) {
                activityListener?.onRequestPlaySound(SOUND_AUTO_SNAPPING_ANIMATION)
                activityListener?.onRequestVibrate(VIBRATION_EFFECT_THRESHOLD_REACHED_DURATION, VIBRATION_EFFECT_THRESHOLD_REACHED_AMPLITUDE)
            } else if (progress.progress > 100.0) {
                activityListener?.onRequestPlaySound(SOUND_TAKE_PICTURE)
                activityListener?.onRequestVibrate(VIBRATION_EFFECT_SNAPPING_IN_PROGRESS_DURATION, VIBRATION_EFFECT_SNAPPING_IN_PROGRESS_AMPLITUDE)
            } else if (progress.progress > 0.0) {
                activityListener?.onRequestPlaySound(SOUND_AUTO_SNAPPING_ANIMATION)
                activityListener?.onRequestVibrate(VIBRATION_EFFECT_PROGRESSING_DURATION + progress.progress.toLong(), VIBRATION_EFFECT_PROGRESSING_AMPLITUDE)
            }
            // The listener never sees more than 100, e.g. 120 is reported as 100.
            val progressMax = 100.0
            listener.onConsumeAutoSnappingProgress(if (progress.progress > progressMax) progressMax else progress.progress)
        })
    }

    internal fun recalculateLastDisplayedPolygon(lastDispplayedPolygon: List<PointF>?) {
        this.lastDisplayedPolygon = lastDispplayedPolygon
    }

    /**
     * The listener is told first, then pictureProcessing emits, which toggles the shutter through
     * updateCameraMode.
     */
    internal fun showProcessingIndicator(busy: Boolean) {
        listener.onShowProcessingIndicator(busy)
        state.pictureProcessing.onNext(busy)
    }

    internal fun requestCameraPermissions() {
        state.permission.set(Unit)
    }

    internal fun onDestroy() {
    }

    /**
     * The finder gets every result. The hint text and animation change only when the result
     * differs from previousDetectionResult, so repeated frames do not restart the animation.
     */
    internal fun showUserGuidance(detectionResult: DetectionResult) {
        findViewById<FinderView>(R.id.finderView).setDetectionStatus(detectionResult)
        if (state.hideUserGuidance.value) {
            val view = findViewById<TextView>(R.id.hint)

            if (state.showStartupMessage.value) {
                view.cancelAnimation()
                view.visibility = View.GONE
            } else {
                var animationId = -1
                var text = -1

                if (detectionResult != previousDetectionResult) {
                    when (detectionResult) {
                        DetectionResult.DETECTED -> {
                            animationId = R.anim.hold_still

                            // autoSnappingEnabled must be non-null here, or !! throws. With
                            // auto-snapping off, only the animation is shown.
                            if (configuration.autoSnappingEnabled!!) {
                                text = R.string.msg_hold_still
                            }
                        }
                        DetectionResult.NOTHING_DETECTED -> {
                            animationId = R.anim.point_camera_at_rectangle

                            if (configuration.autoSnappingEnabled!!) {
                                text = R.string.msg_point_camera_at_rectangle
                            }
                        }
                        DetectionResult.TOO_DARK -> {
                            animationId = R.anim.take_picture_manually
                            // TOO_DARK shows its text even when auto-snapping is off.
                            text = R.string.msg_take_picture_manually

                        }
                        DetectionResult.TOO_NOISY, DetectionResult.ERROR_NOTHING_DETECTED -> {
                            animationId = R.anim.dont_move
                            if (configuration.autoSnappingEnabled!!) {
                                text = R.string.msg_dont_move
                            }
                        }
                        DetectionResult.TOO_SMALL -> {
                            animationId = R.anim.move_closer
                            if (configuration.autoSnappingEnabled!!) {
                                text = R.string.msg_move_closer
                            }
                        }
                    }

                    if (text != -1) {
                        view.setText(text)
                        view.visibility = View.VISIBLE
                    }

                    if (animationId != -1) {
                        val animation = AnimationUtils.loadAnimation(view.context, animationId)

                        view.startAnimation(animation)
                    }
                }

                // These results clear the polygon highlight on every frame, not only when the
                // result changes.
                when (detectionResult) {
                    DetectionResult.TOO_DARK, DetectionResult.TOO_NOISY, DetectionResult.ERROR_NOTHING_DETECTED ->
                        findViewById<GalleroCameraView>(R.id.galleroCameraView)?.clearPolygonHighlighting()
                    else -> {
                    }
                }

                previousDetectionResult = detectionResult

                // Until the camera is open, the hint stays hidden for every result except
                // TOO_DARK.
                if (detectionResult != DetectionResult.TOO_DARK && !cameraOpened.get()) {
                    view.visibility = View.GONE
                }
            }
        } else {

            findViewById<TextView>(R.id.hint).apply {
                visibility = View.GONE
                cancelAnimation()
            }

        }

        // Checked even when hints are hidden. The shutter is disabled before takePicture so a
        // manual tap cannot start a second capture.
        if (state.documentAutoSnappingEnabled.value && autoSnappingController.shallSnap(detectionResult)) {
            findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = false
            findViewById<GalleroCameraView>(R.id.galleroCameraView).takePicture(false)
            listener.onSnappingInProgress(true)
        }
    }

    /**
     * Turning snapping off also disables the controller and resets the finder. Turning it on only
     * checks the button.
     */
    internal fun enableSnapping(enable: Boolean) {
        state.userGuidanceEnabled.onNext(enable)
        if (!enable) {
            autoSnappingController.setEnabled(false)
            findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).isChecked = false

            findViewById<FinderView>(R.id.finderView).setDetectionStatus(DetectionResult.OK_BUT_BAD_ANGLES, true)
            findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = true
        } else {
            findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).isChecked = true
        }
    }

    fun attachPolygonToPreviewFrame(polygonView: PolygonView, imageSize: Size) {
    }
}
