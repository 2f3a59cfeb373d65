/*
 * Marks the camera as open as soon as the library reports it. It then posts
 * CameraViewOpenedRunnable to run after CAMERA_OPENED_DELAY_MILLIS (300 ms) and finish setup.
 */
package io.gallero.sdk.ui.view.camera

import com.playstore.IlluminarePoker.R
import net.syvodor.snap.camera.CameraOpenCallback
import net.syvodor.snap.camera.GalleroCameraView

internal class CameraViewCameraOpenCallback(val cameraView: CameraView) : CameraOpenCallback {
    override fun onCameraOpened() {
        cameraView.cameraOpened.set(true)
        cameraView.findViewById<GalleroCameraView>(R.id.galleroCameraView).postDelayed(CameraViewOpenedRunnable(this), CameraView.CAMERA_OPENED_DELAY_MILLIS)
    }
}
