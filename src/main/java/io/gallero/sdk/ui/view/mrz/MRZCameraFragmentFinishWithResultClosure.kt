/*
 * When the media player finishes, this hands RESULT_OK and an intent built by the fragment back to
 * the host activity, then finishes it.
 */
package io.gallero.sdk.ui.view.mrz

import android.app.Activity
import android.media.MediaPlayer

import io.gallero.mrzscanner.model.MRZRecognitionResult

internal class MRZCameraFragmentFinishWithResultClosure(private val fragment: MRZCameraFragment, private val mrzRecognitionResult: MRZRecognitionResult) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        // If the fragment has no activity, both calls are skipped.
        fragment.activity?.setResult(Activity.RESULT_OK, fragment.buildResultIntent(mrzRecognitionResult))
        fragment.activity?.finish()
    }
}
