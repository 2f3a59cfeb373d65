/*
 * Pushes one value from the fragment's configuration map onto the fragment's presenter, a child
 * view of its camera view, or one of its own fields. The integer given at construction picks the
 * target, and value.key picks which map entry is read. Each branch casts that entry to the type
 * its target takes, so a missing entry or one of another type makes the cast throw.
 */
package io.gallero.sdk.ui.view.mrz

import android.support.v7.widget.Toolbar
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.ui.view.base.FinderOverlayView
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import io.gallero.sdk.ui.view.mrz.configuration.MRZScannerConfigurationParams

// setting selects which configuration value is applied to the fragment
internal class MRZCameraFragmentApplyConfigurationValueClosure(private val fragment: MRZCameraFragment, private val value: MRZScannerConfigurationParams, private val setting: Int)
        : Function1<MRZScannerConfigurationParams, Unit>
{
    /**
     * The receiver argument is never read. Only the fragment, value and setting captured at
     * construction decide what happens.
     */
    override operator fun invoke(receiver: MRZScannerConfigurationParams)
    {
        // Cases 0 to 10 each have their own branch. Any other number, negative or above 10, falls
        // to else and sets the description text colour.
        when (setting)
        {
            // Flash is handed to the presenter rather than to a view.
            0 -> fragment.mrzCameraPresenter.setFlashEnabled(fragment.mrzCameraConfiguration[value.key] as Boolean)
            // Cases 1 and 10 both act on the finder overlay: 1 sets its stroke width and 10 sets
            // its stroke colour.
            1 -> (fragment.mrzCameraView.findViewById(R.id.finder_overlay) as FinderOverlayView)
                    .setStrokeWidth(fragment.mrzCameraConfiguration[value.key] as Int)
            // Cases 2 to 5 each replace the text of one view with a String entry.
            2 -> (fragment.mrzCameraView.findViewById(R.id.cancelBtn) as TextView)
                    .text = fragment.mrzCameraConfiguration[value.key] as String
            3 -> (fragment.mrzCameraView
                    .findViewById(R.id.mrz_finder_description) as TextView)
                    .text = fragment.mrzCameraConfiguration[value.key] as String
            4 -> (fragment.mrzCameraView
                    .findViewById(R.id.camera_permission_description) as TextView)
                    .text = fragment.mrzCameraConfiguration[value.key] as String
            5 -> (fragment.mrzCameraView.findViewById(R.id.enableCameraBtn) as Button)
                    .text = fragment.mrzCameraConfiguration[value.key] as String
            // This only stores the flag on the fragment. Nothing on screen changes here.
            6 -> fragment.playSuccessBeep = fragment.mrzCameraConfiguration[value.key] as Boolean
            // This is called on the camera view itself, not on a child found by id.
            7 -> fragment.mrzCameraView
                    .setCameraOrientationMode(
                            fragment.mrzCameraConfiguration[value.key] as CameraOrientationMode)
            // One Int entry colours both the toolbar and the permission view, so the two always
            // match.
            8 ->
            {
                (fragment.mrzCameraView.findViewById(R.id.cameraTopToolbar) as Toolbar)
                        .setBackgroundColor(fragment.mrzCameraConfiguration[value.key] as Int)
                (fragment.mrzCameraView.findViewById(R.id.cameraPermissionView) as LinearLayout)
                        .setBackgroundColor(fragment.mrzCameraConfiguration[value.key] as Int)
            }
            // The same Int colours four FrameLayouts and sets the finder overlay's overlay colour.
            9 ->
            {
                (fragment.mrzCameraView.findViewById(R.id.topCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.mrzCameraConfiguration[value.key] as Int)
                (fragment.mrzCameraView.findViewById(R.id.leftCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.mrzCameraConfiguration[value.key] as Int)
                (fragment.mrzCameraView.findViewById(R.id.rightCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.mrzCameraConfiguration[value.key] as Int)
                (fragment.mrzCameraView.findViewById(R.id.bottomCameraOverlay) as FrameLayout)
                        .setBackgroundColor(fragment.mrzCameraConfiguration[value.key] as Int)
                (fragment.mrzCameraView.findViewById(R.id.finder_overlay) as FinderOverlayView)
                        .setOverlayColor(fragment.mrzCameraConfiguration[value.key] as Int)
            }
            10 -> (fragment.mrzCameraView.findViewById(R.id.finder_overlay) as FinderOverlayView)
                    .setStrokeColor(fragment.mrzCameraConfiguration[value.key] as Int)
            else -> (fragment.mrzCameraView
                    .findViewById(R.id.mrz_finder_description) as TextView)
                    .setTextColor(fragment.mrzCameraConfiguration[value.key] as Int)
        }
    }
}
