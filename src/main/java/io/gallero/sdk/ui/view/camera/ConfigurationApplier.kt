/*
 * Applies one configuration entry to a camera fragment as a function object: each call reads the
 * value stored under the params' key in the fragment's cameraConfiguration map and passes it to
 * the presenter or to a view inside cameraView. The constructor's setting picks the target and the
 * argument is ignored. The map must already hold the key with a matching type, and cameraView must
 * contain the looked-up view ids.
 */
package io.gallero.sdk.ui.view.camera

import android.widget.Button
import android.widget.TextView

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.ui.utils.CheckableTextView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

import net.syvodor.snap.camera.CameraPreviewMode

// setting picks which configuration entry is applied to the fragment
internal class ConfigurationApplier(private val cameraFragment: CameraFragment,
                                    private val value: DocumentScannerConfigurationParams,
                                    private val setting: Int) : (Any) -> Unit {

    /**
     * The map is read again on every call, so repeated invocations apply whatever value is
     * current, not one captured at construction.
     */
    override fun invoke(receiver: Any) {
        // Each cast must match the stored type: a missing key or a value of another type throws
        // instead of being skipped. Any setting outside 0..10, including negatives, falls to else
        // and sets the accepted size score.
        when (setting) {
            // Only setting 0 goes to the presenter; every other setting changes cameraView or a
            // child view of it.
            0 ->
                cameraFragment.cameraPresenter.setMultiPageEnabled(cameraFragment.cameraConfiguration[value.key] as Boolean)
            // Settings 1 to 5 only replace a label's text with the configured string and change no
            // camera behaviour.
            1 ->
                cameraFragment.cameraView.findViewById<CheckableTextView>(R.id.multi_page_text).text = cameraFragment.cameraConfiguration[value.key] as String
            2 ->
                cameraFragment.cameraView.findViewById<CheckableTextView>(R.id.flash_text_view).text = cameraFragment.cameraConfiguration[value.key] as String
            3 ->
                cameraFragment.cameraView.findViewById<CheckableTextView>(R.id.automatic_text).text = cameraFragment.cameraConfiguration[value.key] as String
            4 ->
                cameraFragment.cameraView.findViewById<TextView>(R.id.camera_permission_description).text = cameraFragment.cameraConfiguration[value.key] as String
            5 ->
                cameraFragment.cameraView.findViewById<Button>(R.id.enableCameraBtn).text = cameraFragment.cameraConfiguration[value.key] as String
            6 ->
                cameraFragment.cameraView.setAutosnappingSensitivity(cameraFragment.cameraConfiguration[value.key] as Float)
            7 ->
                cameraFragment.cameraView.setCameraPreviewMode(cameraFragment.cameraConfiguration[value.key] as CameraPreviewMode)
            8 ->
                cameraFragment.cameraView.setCameraOrientationMode(cameraFragment.cameraConfiguration[value.key] as CameraOrientationMode)
            9 ->
                cameraFragment.cameraView.setIgnoreBadAspectRatio(cameraFragment.cameraConfiguration[value.key] as Boolean)
            // Setting 10 and the else branch both cast to Double, so a Float stored there throws,
            // while setting 6 needs a Float.
            10 ->
                cameraFragment.cameraView.setAcceptedAngleScore(cameraFragment.cameraConfiguration[value.key] as Double)
            else ->
                cameraFragment.cameraView.setAcceptedSizeScore(cameraFragment.cameraConfiguration[value.key] as Double)
        }
    }
}
