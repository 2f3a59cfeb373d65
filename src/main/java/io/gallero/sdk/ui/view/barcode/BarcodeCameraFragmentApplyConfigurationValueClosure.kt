/*
 * Pushes one stored configuration value into the barcode camera screen. Each instance holds the
 * fragment, a params entry whose key looks up the value in the fragment's
 * barcodeCameraConfiguration, and an integer setting that picks what receives it: a view, the
 * presenter or a fragment field. Every branch reads the entry, casts it to the type its target
 * expects and applies it. Views are found by id under barcodeCameraView, so that view must already
 * hold them when invoke runs.
 */
package io.gallero.sdk.ui.view.barcode

import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.ui.view.barcode.configuration.BarcodeScannerConfigurationParams
import io.gallero.sdk.ui.view.base.FinderOverlayView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode

import java.util.ArrayList

// Applies one configuration value to the camera UI; setting picks which one is applied.
@Suppress("UNCHECKED_CAST")
internal class BarcodeCameraFragmentApplyConfigurationValueClosure(
        private val fragment: BarcodeCameraFragment,
        private val params: BarcodeScannerConfigurationParams,
        private val setting: Int
) : Function1<Any, Unit> {

    /**
     * The receiver argument is never read, so only fragment, params and setting decide the effect.
     * If the lookup yields null or a value of another type, the cast throws.
     */
    override fun invoke(receiver: Any) {
        // Any setting outside 0 to 11, negatives included, falls to the else branch and sets the
        // text colour of the finder description.
        when (setting) {
            // The whole list becomes the barcode format filter.
            0 ->
                fragment.barcodeCameraView.setBarcodeFormatsFilter(fragment.barcodeCameraConfiguration[params.key] as ArrayList<BarcodeFormat>)
            // An Int here is taken as the finder overlay's stroke width. Setting 11 reuses the
            // same overlay for its stroke colour.
            1 ->
                (fragment.barcodeCameraView.findViewById<View>(R.id.finder_overlay) as FinderOverlayView).setStrokeWidth(fragment.barcodeCameraConfiguration[params.key] as Int)
            // Settings 2 to 5 each take a String and set the text of a single TextView or Button
            // found by id.
            2 ->
                (fragment.barcodeCameraView.findViewById<View>(R.id.cancelBtn) as TextView).text = fragment.barcodeCameraConfiguration[params.key] as String
            3 ->
                (fragment.barcodeCameraView.findViewById<View>(R.id.barcode_finder_description) as TextView).setText(fragment.barcodeCameraConfiguration[params.key] as String)
            4 ->
                (fragment.barcodeCameraView.findViewById<View>(R.id.camera_permission_description) as TextView).setText(fragment.barcodeCameraConfiguration[params.key] as String)
            5 ->
                (fragment.barcodeCameraView.findViewById<View>(R.id.enableCameraBtn) as Button).text = fragment.barcodeCameraConfiguration[params.key] as String
            // Flash goes through the presenter rather than a view.
            6 ->
                fragment.barcodeCameraPresenter.setFlashEnabled(fragment.barcodeCameraConfiguration[params.key] as Boolean)
            // Only stores the flag on the fragment and changes no view.
            7 ->
                fragment.playSuccessBeep = fragment.barcodeCameraConfiguration[params.key] as Boolean
            8 ->
                fragment.barcodeCameraView.setCameraOrientationMode(fragment.barcodeCameraConfiguration[params.key] as CameraOrientationMode)
            // One colour is read twice and painted on both the toolbar and the permission view.
            9 -> {
                (fragment.barcodeCameraView.findViewById<View>(R.id.cameraTopToolbar) as Toolbar)
                        .setBackgroundColor(fragment.barcodeCameraConfiguration[params.key] as Int)
                (fragment.barcodeCameraView.findViewById<View>(R.id.cameraPermissionView) as LinearLayout)
                        .setBackgroundColor(fragment.barcodeCameraConfiguration[params.key] as Int)
            }
            // The same colour fills the four frames around the finder and the overlay colour of
            // the finder overlay itself. This keeps the whole area outside the finder one shade.
            10 -> {
                (fragment.barcodeCameraView.findViewById<View>(R.id.topCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.barcodeCameraConfiguration[params.key] as Int)
                (fragment.barcodeCameraView.findViewById<View>(R.id.leftCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.barcodeCameraConfiguration[params.key] as Int)
                (fragment.barcodeCameraView.findViewById<View>(R.id.rightCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.barcodeCameraConfiguration[params.key] as Int)
                (fragment.barcodeCameraView.findViewById<View>(R.id.bottomCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.barcodeCameraConfiguration[params.key] as Int)
                (fragment.barcodeCameraView.findViewById<View>(R.id.finder_overlay) as FinderOverlayView).setOverlayColor(fragment.barcodeCameraConfiguration[params.key] as Int)
            }
            11 ->
                (fragment.barcodeCameraView.findViewById<View>(R.id.finder_overlay) as FinderOverlayView)
                        .setStrokeColor(fragment.barcodeCameraConfiguration[params.key] as Int)
            else ->
                (fragment.barcodeCameraView.findViewById<View>(R.id.barcode_finder_description) as TextView)
                        .setTextColor(fragment.barcodeCameraConfiguration[params.key] as Int)
        }
    }
}
