/*
 * Sizes the finder overlay of an MRZ camera fragment from that fragment's configuration. Each
 * instance handles one dimension. Each call reads the configured size, writes it into the layout
 * params of the finder_overlay view and assigns the params back, which requests a new layout. The
 * receiver argument is not read.
 */
package io.gallero.sdk.ui.view.mrz

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.ui.view.base.FinderOverlayView
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams

// side 0 applies the finder width, any other value the finder height
internal class MRZCameraFragmentApplyFinderSizeClosure(private val fragment: MRZCameraFragment, private val side: Int) : Function1<MRZScannerConfigurationParams, Unit> {
    override operator fun invoke(receiver: MRZScannerConfigurationParams) {
        when (side) {
            0 -> {
                val layoutParams = (fragment.mrzCameraView.findViewById(R.id.finder_overlay) as FinderOverlayView).layoutParams
                // The cast allows neither null nor another type, so the configuration must hold an
                // Int under this key; otherwise the call throws.
                layoutParams.width = fragment.mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_WIDTH.key] as Int
                (fragment.mrzCameraView.findViewById(R.id.finder_overlay) as FinderOverlayView).layoutParams = layoutParams
            }
            else -> {
                val layoutParams = (fragment.mrzCameraView.findViewById(R.id.finder_overlay) as FinderOverlayView).layoutParams
                layoutParams.height = fragment.mrzCameraConfiguration[MRZScannerConfigurationParams.FINDER_HEIGHT.key] as Int
                (fragment.mrzCameraView.findViewById(R.id.finder_overlay) as FinderOverlayView).layoutParams = layoutParams
            }
        }
    }
}
