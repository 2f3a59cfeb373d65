/*
 * Hosts the camera preview and MRZ scanner and renders the presenter's state. The constructor
 * inflates the layout, routes the button clicks to the listener and registers a camera-open
 * callback. After a 300 ms delay that callback attaches the scanner once, registers this view for
 * results, configures the camera and starts following the flash stream. updateState swaps in a new
 * state and subscribes to its permission and closed streams. The cameraOpened flag is shared by
 * the open callback, detach and cameraClosed: it gates the delayed setup and the flash updates, so
 * nothing is applied to a camera that has closed.
 */
package io.gallero.sdk.ui.view.mrz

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
import io.gallero.mrzscanner.model.MRZRecognitionResult
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.concurrent.atomic.AtomicBoolean

import net.syvodor.snap.camera.CameraOpenCallback
import net.syvodor.snap.camera.CameraPreviewMode
import net.syvodor.snap.camera.GalleroCameraView
import net.syvodor.snap.mrzscanner.MRZScannerFrameHandler

class MRZCameraView

@JvmOverloads
constructor(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), IMRZCameraView, MRZScannerFrameHandler.ResultHandler {

    // Created during the first delayed setup and kept; isInitialized guards against attaching a
    // second time.
    private lateinit var mrzScannerFrameHandler: MRZScannerFrameHandler

    // Starts as DEFAULT until the presenter calls updateState; the delayed setup reads whichever
    // state is current when it runs.
    private var state = IMRZCameraView.State.DEFAULT
    // Replaced by the presenter in its resume; until then clicks go to
    // IMRZCameraView.Listener.NULL.
    override var listener: IMRZCameraView.Listener = IMRZCameraView.Listener.NULL

    private val cameraOpened = AtomicBoolean(false)
    // Holds the flash, permission and closed subscriptions. Clearing it on detach or cameraClosed
    // removes all of them, so the permission and closed streams are followed again only after
    // another updateState call.
    private val subscribtions = CompositeDisposable()

    companion object {
        // Time between the camera reporting open and the scanner and camera setup.
        private var CAMERA_OPENED_DELAY_MILLIS: Long = 300L
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.mrz_camera_view, this, true)

        findViewById<TextView>(R.id.cancelBtn).setOnClickListener { listener.onCancelClicked() }
        findViewById<CheckableFrameLayout>(R.id.flashBtn).setOnClickListener { listener.onFlashClicked() }
        findViewById<Button>(R.id.enableCameraBtn).setOnClickListener { listener.onActivateCameraPermission() }
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setPreviewMode(CameraPreviewMode.FILL_IN)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).setCameraOpenCallback(object : CameraOpenCallback {
            override fun onCameraOpened() {
                // Set at once so the delayed block can tell whether a detach or cameraClosed reset
                // it in the meantime.
                cameraOpened.set(true)

                findViewById<GalleroCameraView>(R.id.galleroCameraView).postDelayed({
                    // Nothing is set up for a camera that closed, or a view that was detached, in
                    // the meantime; the scanner is attached once and kept for later opens.
                    if (!cameraOpened.get()) return@postDelayed
                    if (!this@MRZCameraView::mrzScannerFrameHandler.isInitialized) {
                        val sdk = GalleroSDK(context.applicationContext as Application)
                        mrzScannerFrameHandler = MRZScannerFrameHandler.attach(findViewById(R.id.galleroCameraView), sdk.mrzScanner())
                    }

                    mrzScannerFrameHandler.addResultHandler(this@MRZCameraView)

                    // setShutterSound is called only on API level 17 and above.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        findViewById<GalleroCameraView>(R.id.galleroCameraView).setShutterSound(false)
                    }

                    findViewById<GalleroCameraView>(R.id.galleroCameraView).continuousFocus()

                    // Applies the current flash value immediately, before the subscription below
                    // handles later changes.
                    findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(state.flash.value)

                    listener.onCameraOpened()

                    // Later flash values, such as toggles from onFlashClicked, update both the
                    // button's checked state and the torch, but only while the flag still marks
                    // the camera as open.
                    subscribtions.add(state.flash
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { enabled ->
                                if (cameraOpened.get()) {
                                    findViewById<CheckableFrameLayout>(R.id.flashBtn).isChecked = enabled
                                    findViewById<GalleroCameraView>(R.id.galleroCameraView).useFlash(enabled)
                                }
                            })

                }, CAMERA_OPENED_DELAY_MILLIS)
            }
        })
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Resetting the flag makes any pending delayed setup return early and stops flash updates.
        cameraOpened.set(false)
        findViewById<GalleroCameraView>(R.id.galleroCameraView).onPause()
        subscribtions.clear()
    }

    fun setCameraOrientationMode(cameraOrientationMode: CameraOrientationMode) {
        // Each orientation mode locks the preview to the matching orientation.
        when (cameraOrientationMode) {
            CameraOrientationMode.PORTRAIT -> findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToPortrait(true)
            CameraOrientationMode.LANDSCAPE -> findViewById<GalleroCameraView>(R.id.galleroCameraView).lockToLandscape(true)
        }
    }

    override fun updateState(newState: IMRZCameraView.State) {
        this.state = newState

        // The view's context is cast to Activity, so this view must be inflated with an Activity
        // context or the cast throws.
        subscribtions.add(this.state.cameraPermissionGranted
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { granted ->
                if (granted) {
                    // The preview is resumed only once permission is granted.
                    findViewById<GalleroCameraView>(R.id.galleroCameraView).onResume()
                }

                if (granted) {
                    findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.GONE
                } else {
                    // On denial the permission panel is shown only when the system says a
                    // rationale should be shown; otherwise its visibility stays as it was.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(context as Activity, Manifest.permission.CAMERA)) {
                        findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.VISIBLE
                    }
                }
            })

        subscribtions.add(this.state.cameraClosed
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Same teardown as detach; clearing also disposes this subscription and the
                // permission one.
                cameraOpened.set(false)
                findViewById<GalleroCameraView>(R.id.galleroCameraView).onPause()
                subscribtions.clear()
            })
    }

    override fun handleResult(result: MRZRecognitionResult?): Boolean {
        // Every result, null included, is forwarded; the presenter ignores null and unsuccessful
        // ones.
        listener.mrzCodeScanned(result)
        return false
    }
}
