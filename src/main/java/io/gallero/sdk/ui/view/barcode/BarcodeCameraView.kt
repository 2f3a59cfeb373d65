/*
 * Shows the camera preview with cancel, flash and enable-camera controls, and forwards clicks and
 * detected barcodes to a listener. When the camera reports it is open, setup waits
 * CAMERA_OPENED_DELAY_MILLIS and then attaches the barcode detector, configures focus, sound and
 * flash, and starts mirroring the flash state. updateState subscribes to the state's permission
 * and close signals: permission resumes or holds back the preview, and close pauses it. The
 * cameraOpened flag and the subscribtions container are shared by these paths; detach or close
 * clears both so that late callbacks do nothing.
 */
package io.gallero.sdk.ui.view.barcode

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.playstore.IlluminarePoker.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.concurrent.atomic.AtomicBoolean

import net.syvodor.snap.camera.CameraOpenCallback
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.camera.GalleroCameraView

class BarcodeCameraView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IBarcodeCameraView, BarcodeDetectorFrameHandler.ResultHandler {

    internal var state = IBarcodeCameraView.State.DEFAULT
    /**
     * Every button click and scan result goes to whichever listener is set here; setListener
     * replaces it.
     */
    private var listener: IBarcodeCameraView.Listener = IBarcodeCameraView.Listener.NULL
    /**
     * Set true by the open callback, and false on detach and on cameraClosed. It guards both the
     * delayed setup and the flash updates.
     */
    internal val cameraOpened = AtomicBoolean(false)
    /**
     * Holds the flash, permission and close subscriptions; detach and cameraClosed clear all of
     * them at once.
     */
    internal val subscribtions = CompositeDisposable()
    /**
     * Read only in the delayed open setup, so a filter set after that point is applied on the next
     * camera open. Null leaves the detector unfiltered.
     */
    private var barcodeFormatsFilter: List<BarcodeFormat>? = null

    fun setBarcodeFormatsFilter(barcodeFormatsFilter: List<BarcodeFormat>) {
        this.barcodeFormatsFilter = barcodeFormatsFilter
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Only portrait and landscape are handled here; either one locks the camera view to that
        // orientation.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> galleroCameraView.lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> galleroCameraView.lockToLandscape(true)
        }
    }

    companion object {
        // Delay between the camera opening and the detector setup
        internal var CAMERA_OPENED_DELAY_MILLIS = 300L
    }

    /**
     * These lookups resolve on first use, which happens in init after inflation; reading them
     * before inflation would find nothing.
     */
    private val galleroCameraView: GalleroCameraView by lazy { findViewById<GalleroCameraView>(R.id.galleroCameraView) }
    private val cancelBtn: TextView by lazy { findViewById<TextView>(R.id.cancelBtn) }
    private val flashBtn: CheckableFrameLayout by lazy { findViewById<CheckableFrameLayout>(R.id.flashBtn) }
    private val cameraPermissionView: LinearLayout by lazy { findViewById<LinearLayout>(R.id.cameraPermissionView) }
    private val enableCameraBtn: Button by lazy { findViewById<Button>(R.id.enableCameraBtn) }

    /**
     * Assigned only in the first delayed open callback; reading it earlier throws.
     */
    private lateinit var barcodeDetectorFrameHandler: BarcodeDetectorFrameHandler

    init {
        // Inflated into this view with attachToRoot true, so the lazy findViewById calls above
        // find the children.
        LayoutInflater.from(context).inflate(R.layout.barcode_camera_view, this, true)
        cancelBtn.setOnClickListener { listener.onCancelClicked() }
        flashBtn.setOnClickListener { listener.onFlashClicked() }
        enableCameraBtn.setOnClickListener { listener.onActivateCameraPermission() }
        galleroCameraView.setPreviewMode(CameraPreviewMode.FILL_IN)
        galleroCameraView.setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                // Set at once, not in the delayed block, so a detach or close during the delay
                // clears it and the delayed setup bails out.
                cameraOpened.set(true)

                galleroCameraView.postDelayed({
                    // Nothing is set up for a camera that closed, or a view that was detached, in
                    // the meantime.
                    if (!cameraOpened.get()) return@postDelayed
                    // The application context must be an Application. The detector is attached on
                    // the first camera open and kept for the later ones.
                    if (!this@BarcodeCameraView::barcodeDetectorFrameHandler.isInitialized) {
                        val sdk = GalleroSDK(context.applicationContext as Application)

                        // Requires the application context to be an Application, or the cast
                        // throws.
                        barcodeDetectorFrameHandler = BarcodeDetectorFrameHandler.attach(galleroCameraView, sdk)
                    }
                    // The filter is passed on only when one has been set; otherwise the detector
                    // keeps its current formats.
                    barcodeFormatsFilter?.apply {
                        barcodeDetectorFrameHandler.setBarcodeFormatsFilter(this)
                    }
                    // This view then receives detections through handleResult.
                    barcodeDetectorFrameHandler.addResultHandler(this@BarcodeCameraView)

                    // Disable shutter sound
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        galleroCameraView.setShutterSound(false)
                    }

                    // Continuously autofocus:
                    galleroCameraView.continuousFocus()
                    // Apply the current flash state:
                    galleroCameraView.useFlash(state.flash.value)

                    listener.onCameraOpened()

                    // Keeps the flash button and the camera in step with every later flash value.
                    subscribtions.add(state.flash.subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe {
                            // Skips updates once the camera has closed or the view has detached.
                            if (cameraOpened.get()) {
                                flashBtn.setChecked(it)
                                galleroCameraView.useFlash(it)
                            }
                        })
                }, CAMERA_OPENED_DELAY_MILLIS)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Clearing the flag first makes any still-pending delayed setup and flash updates return
        // without acting.
        cameraOpened.set(false)
        galleroCameraView.onPause()
        subscribtions.clear()
    }

    /**
     * Replaces the state and subscribes to the new state's signals; nothing here disposes
     * subscriptions made for an earlier state.
     */
    override fun updateState(newState: IBarcodeCameraView.State) {
        this.state = newState
        subscribtions.add(newState.cameraPermissionGranted.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // A granted permission resumes the camera preview and hides the permission panel.
                if (it) {
                    galleroCameraView.onResume()
                }

                if (it) {
                    cameraPermissionView.visibility = View.GONE
                } else {
                    // On denial, the panel is shown only when Android says a rationale should be
                    // shown. The context must be an Activity for this cast.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.CAMERA)) {
                        cameraPermissionView.visibility = View.VISIBLE
                    }
                }
            })
        // Here state is already newState, so this listens to the new state's close signal.
        subscribtions.add(state.cameraClosed.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                cameraOpened.set(false)
                galleroCameraView.onPause()
                // This also disposes this subscription and the permission one, so later signals
                // reach this view only after updateState subscribes again.
                subscribtions.clear()
            })
    }

    override fun handleResult(result: BarcodeScanningResult?): Boolean {
        // The result, which may be null, goes straight to the listener; the presenter ignores
        // nulls.
        listener.barcodeScanned(result)
        // Always false, whatever the listener does with the result.
        return false
    }

    override fun setListener(listener: IBarcodeCameraView.Listener) {
        this.listener = listener
    }
}
