/*
 * Hides the hint and clears the remembered result, so the next detection result, even one equal to
 * the last, shows a hint again.
 */
package io.gallero.sdk.ui.view.camera

import android.view.View
import android.widget.TextView
import com.playstore.IlluminarePoker.R

internal class CameraViewHideHintAction(val cameraView: CameraView) : () -> Unit {
    override fun invoke() {
        cameraView.findViewById<TextView>(R.id.hint).visibility = View.GONE
        cameraView.previousDetectionResult = null
    }
}
