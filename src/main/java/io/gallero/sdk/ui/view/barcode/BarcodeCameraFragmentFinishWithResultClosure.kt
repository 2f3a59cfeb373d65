/*
 * Once a MediaPlayer finishes playing, sets RESULT_OK with an intent built from the scan result
 * and closes the hosting activity.
 */
package io.gallero.sdk.ui.view.barcode

import android.app.Activity
import android.media.MediaPlayer

import io.gallero.sdk.barcode.entity.BarcodeScanningResult

internal class BarcodeCameraFragmentFinishWithResultClosure(
        private val fragment: BarcodeCameraFragment,
        private val barcodeScanningResult: BarcodeScanningResult
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        // With no attached activity, both calls do nothing.
        fragment.activity?.setResult(Activity.RESULT_OK, fragment.buildResultIntent(barcodeScanningResult))
        fragment.activity?.finish()
    }
}
