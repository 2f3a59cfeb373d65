/*
 * Resizes the finder overlay of a barcode camera fragment from that fragment's configuration. Each
 * call looks up the finder_overlay view, writes one configured dimension into its layout params
 * and sets the params back, which requests a new layout. The receiver argument is not read.
 */
package io.gallero.sdk.ui.view.barcode

import android.view.View

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.FinderOverlayView

// side 0 applies the finder width, any other value the finder height.
internal class BarcodeCameraFragmentApplyFinderSizeClosure(
        private val fragment: BarcodeCameraFragment,
        private val side: Int
) : Function1<Any, Unit> {
    override fun invoke(receiver: Any) {
        val layoutParams = (fragment.barcodeCameraView.findViewById<View>(R.id.finder_overlay) as FinderOverlayView).getLayoutParams()
        if (side == 0) {
            // The cast needs an Int stored under this key; a missing entry or another type throws.
            layoutParams.width = fragment.barcodeCameraConfiguration[BarcodeScannerConfigurationParams
                    .FINDER_WIDTH.key] as Int
        } else {
            layoutParams.height = fragment.barcodeCameraConfiguration[BarcodeScannerConfigurationParams
                    .FINDER_HEIGHT.key] as Int
        }
        (fragment.barcodeCameraView.findViewById<View>(R.id.finder_overlay) as FinderOverlayView).setLayoutParams(layoutParams)
    }
}
