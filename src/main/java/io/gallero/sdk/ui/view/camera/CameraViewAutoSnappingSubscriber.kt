/*
 * On each Signal, applies the autoSnap flag given at construction to the auto-snapping controller,
 * but only while the auto-snap button is checked. With the button unchecked, the controller is
 * left as it is.
 */
package io.gallero.sdk.ui.view.camera

import android.view.View
import com.playstore.IlluminarePoker.R
import io.reactivex.functions.Consumer
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.utils.events.Signal

internal class CameraViewAutoSnappingSubscriber(private val cameraView: CameraView, private val autoSnap: Boolean) : Consumer<Signal> {
    override fun accept(t: Signal) {
        with(cameraView) {
            val autoSnapBtn = findViewById<View>(R.id.autoSnapBtn) as CheckableFrameLayout
            if (autoSnapBtn.isChecked) {
                autoSnappingController.setEnabled(autoSnap)
            }
        }
    }
}
