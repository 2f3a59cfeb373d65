/*
 * Factories for consumers that apply camera state values to a CameraView. A permission result
 * resumes the camera view and shows or hides the permission hint, a close signal closes the
 * camera, and a page count updates the save button.
 */
package io.gallero.sdk.ui.view.camera

import android.Manifest
import android.app.Activity
import android.support.v4.app.ActivityCompat
import android.view.View
import android.widget.LinearLayout
import com.playstore.IlluminarePoker.R
import io.reactivex.functions.Consumer
import io.gallero.sdk.ui.utils.events.Signal
import net.syvodor.snap.camera.GalleroCameraView

/**
 * Resumes the camera when the permission is granted and shows or hides the permission hint.
 */
internal fun cameraPermissionGrantedConsumer(view: CameraView) = Consumer<Boolean> { granted ->
    if (granted) {
        // Resumes GalleroCameraView for every true value, repeated ones included.
        view.findViewById<GalleroCameraView>(R.id.galleroCameraView).onResume()
    }
    if (granted) {
        view.findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.GONE
    } else {
        val shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                view.context as Activity,
                Manifest.permission.CAMERA)
        // When permission is denied and no rationale should be shown, the hint keeps its current
        // visibility.
        if (shouldShowRequestPermissionRationale) {
            view.findViewById<LinearLayout>(R.id.cameraPermissionView).visibility = View.VISIBLE
        }
    }
}

/**
 * Closes the camera of the given view.
 */
internal fun closeCameraConsumer(view: CameraView) = Consumer<Signal> {
    view.closeCamera()
}

internal fun setPageCountConsumer(view: CameraView) = Consumer<Int> { snappedPagesCount ->
    view.updateSaveBtn(snappedPagesCount)
}
