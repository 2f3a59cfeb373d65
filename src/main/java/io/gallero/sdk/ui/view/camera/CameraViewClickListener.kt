/*
 * Routes a tap to one action chosen by the index given at construction, not by the clicked view.
 * Indices 0 to 4 forward cancel, save, auto-snap, multi-page and flash taps to the listener.
 * Indices 5 and 6 both disable the shutter and ask the camera view for a picture.
 */
package io.gallero.sdk.ui.view.camera

import android.view.View
import com.playstore.IlluminarePoker.R
import io.gallero.sdk.ui.camera.ShutterButton
import net.syvodor.snap.camera.GalleroCameraView

/**
 * button must match the index given in the CameraView constructor. Any value outside 0..6
 * requests camera permission.
 */
internal class CameraViewClickListener(val cameraView: CameraView,val button: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(button) {
            0 -> {
                cameraView.listener.onCancelClicked()
            }
            1 -> {
                cameraView.listener.onSavePagesClicked()
            }
            2 -> {
                cameraView.listener.onAutoSnappingClicked()
            }
            3 -> {
                cameraView.listener.onMultiPageClicked()
            }
            4 -> {

                cameraView.listener.onFlashClicked()
            }
            5 -> {
                // Disabling first blocks further taps until updateCameraMode re-enables the
                // shutter for a mode without picture processing.
                cameraView.findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = false
                cameraView.findViewById<GalleroCameraView>(R.id.galleroCameraView).takePicture(false)
            }
            6 -> {
                cameraView.findViewById<ShutterButton>(R.id.shutterBtn).isEnabled = false
                cameraView.findViewById<GalleroCameraView>(R.id.galleroCameraView).takePicture(false)
            }
            else -> {
                cameraView.listener.onActivateCameraPermission()
            }
        }
    }
}
