package io.gallero.sdk.ui.view.camera

import android.view.View
import android.widget.TextView
import com.playstore.IlluminarePoker.R
import io.reactivex.functions.Consumer

/**
 * stream picks the state stream, matching CameraViewOpenedRunnable: 0 CameraMode, 1 flash, 2
 * multi-page, otherwise the startup message. A mismatched value type makes the cast throw.
 */
internal class CameraViewSubscriber(val runnable: CameraViewOpenedRunnable,val stream : Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when(stream) {
            0-> {
                runnable.callback.cameraView.updateCameraMode(t as CameraView.CameraMode)
            }
            1 -> {
                runnable.callback.cameraView.updateFlashState(t as Boolean)
            }
            2-> {
                runnable.callback.cameraView.updateMultiPageState(t as Boolean)
            }
            else-> {
                runnable.callback.cameraView.findViewById<TextView>(R.id.startup_massage).visibility = if (t as Boolean) View.VISIBLE else View.GONE
            }
        }
    }
}
