/*
 * Applies one entry of the camera screen's configuration to its live views or presenter, serving
 * as a callback of type (Any) -> Unit. Each instance is bound to a fragment, a parameter
 * descriptor whose key finds the value in the fragment's cameraConfiguration map, and a setting
 * number that selects the target. On invoke, the value is read from that map, cast to the type the
 * target expects, and passed to a presenter setter, to a view found by id in cameraView, or to a
 * text property of cameraView. The views must already exist in cameraView when invoke runs,
 * because the view branches look them up by id at call time.
 */
package io.gallero.sdk.ui.view.camera

import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.playstore.IlluminarePoker.R

import io.gallero.sdk.ui.camera.ShutterButton
import io.gallero.sdk.ui.utils.CheckableFrameLayout
import io.gallero.sdk.ui.view.camera.configuration.DocumentScannerConfigurationParams

import net.syvodor.snap.ui.PolygonView

// The id picks which configuration entry gets applied to the camera screen.
internal class CameraConfigurationApplier(private val fragment: CameraFragment,
                                          private val value: DocumentScannerConfigurationParams,
                                          private val setting: Int): ((Any) -> Unit) {
    /**
     * The argument is not read. Inside this method the parameter shadows the constructor property
     * of the same name, so the lookup key is reached through this.value. Every branch casts the
     * map entry with as, so an entry that is missing or holds another type throws instead of being
     * skipped.
     */
    override fun invoke(value: Any) {
        // Settings 0 to 28 each pick one target, and any other number, negative ones included,
        // falls to the last branch and sets hintTooDark. For example, setting 4 with the Int 3
        // stored under the key calls setStrokeWidth(3) on the polygon view.
        when (setting) {
            0 -> {
                fragment.cameraPresenter.setAutoSnappingEnabled(fragment.cameraConfiguration[this.value.key] as Boolean)
            }
            1 ->
                fragment.cameraPresenter.setImageScale(fragment.cameraConfiguration[this.value.key] as Float)
            2 ->
                fragment.cameraView.findViewById<PolygonView>(R.id.polygonView).setStrokeColor(fragment.cameraConfiguration[this.value.key] as Int)
            3 -> {
                val progressView = fragment.cameraView.findViewById<ProgressBar>(R.id.progressView)
                // One color serves two targets. The progress spinner is tinted with SRC_IN, which
                // keeps the drawable's shape and replaces its color, and the same value becomes
                // the polygon's OK stroke color.
                progressView.indeterminateDrawable.setColorFilter(
                        fragment.cameraConfiguration[this.value.key] as Int,
                        PorterDuff.Mode.SRC_IN)
                fragment.cameraView.findViewById<PolygonView>(R.id.polygonView).setStrokeColorOK(fragment.cameraConfiguration[this.value.key] as Int)
            }
            4 ->
                fragment.cameraView.findViewById<PolygonView>(R.id.polygonView).setStrokeWidth(fragment.cameraConfiguration[this.value.key] as Int)
            5 ->
                fragment.cameraView.findViewById<PolygonView>(R.id.polygonView).setFillColor(fragment.cameraConfiguration[this.value.key] as Int)
            6 ->
                fragment.cameraView.findViewById<PolygonView>(R.id.polygonView).setFillColorOK(fragment.cameraConfiguration[this.value.key] as Int)
            7 ->
                fragment.cameraView.findViewById<ShutterButton>(R.id.shutterBtn).setShutterButtonAutoOuterColor(fragment.cameraConfiguration[this.value.key] as Int)
            8 ->
                fragment.cameraView.findViewById<ShutterButton>(R.id.shutterBtn).setShutterButtonAutoInnerColor(fragment.cameraConfiguration[this.value.key] as Int)
            9 ->
                fragment.cameraView.findViewById<ShutterButton>(R.id.shutterBtn).setShutterButtonManualOuterColor(fragment.cameraConfiguration[this.value.key] as Int)
            10 ->
                fragment.cameraView.findViewById<ShutterButton>(R.id.shutterBtn).setShutterButtonManualInnerColor(fragment.cameraConfiguration[this.value.key] as Int)
            11 -> {
                // The cast throws if the hint's background is not a GradientDrawable.
                val background = fragment.cameraView.findViewById<TextView>(R.id.hint).background as GradientDrawable
                val color = fragment.cameraConfiguration[this.value.key] as Int
                // mutate gives this view its own drawable state, so the color change does not
                // reach other views that share the same background resource.
                val mutate = background.mutate() as GradientDrawable
                // Two equal color stops make the gradient a flat fill of that one color.
                mutate.colors = intArrayOf(color, color)
            }
            12 ->
                fragment.cameraView.findViewById<TextView>(R.id.hint).setTextColor(fragment.cameraConfiguration[this.value.key] as Int)
            13 -> {
                fragment.cameraView.findViewById<Toolbar>(R.id.cameraTopToolbar).setBackgroundColor(fragment.cameraConfiguration[this.value.key] as Int)
            }
            14 -> {
                // The bottom toolbar and the camera permission panel get the same background
                // color.
                fragment.cameraView.findViewById<Toolbar>(R.id.camera_bottom_toolbar).setBackgroundColor(fragment.cameraConfiguration[this.value.key] as Int)
                fragment.cameraView.findViewById<LinearLayout>(R.id.cameraPermissionView).setBackgroundColor(fragment.cameraConfiguration[this.value.key] as Int)
            }
            15 -> {
                // One color is applied to the save and cancel labels, the save button's compound
                // drawables, and the permission prompt's description, button and icon.
                val textColor = fragment.cameraConfiguration[this.value.key] as Int
                fragment.cameraView.findViewById<TextView>(R.id.saveBtn).setTextColor(textColor)
                for (drawable in fragment.cameraView.findViewById<TextView>(R.id.saveBtn).compoundDrawables) {
                    // compoundDrawables has a slot for each side, and any empty slot is null, so
                    // the safe call skips it.
                    drawable?.setColorFilter(textColor, PorterDuff.Mode.SRC_IN)
                }
                fragment.cameraView.findViewById<TextView>(R.id.cancelBtn).setTextColor(textColor)
                fragment.cameraView.findViewById<TextView>(R.id.camera_permission_description).setTextColor(textColor)
                fragment.cameraView.findViewById<Button>(R.id.enableCameraBtn).setTextColor(textColor)
                fragment.cameraView.findViewById<ImageView>(R.id.camera_permission_icon).setColorFilter(textColor)
                return
            }
            16 ->
                fragment.cameraView.findViewById<RelativeLayout>(R.id.cameraHolder).setBackgroundColor(fragment.cameraConfiguration[this.value.key] as Int)
            17 ->
                fragment.cameraView.findViewById<CheckableFrameLayout>(R.id.multiPageBtn).visibility = if (fragment.cameraConfiguration[this.value.key] as Boolean) View.GONE else View.VISIBLE
            18 ->
                fragment.cameraView.findViewById<CheckableFrameLayout>(R.id.flashBtn).visibility = if (fragment.cameraConfiguration[this.value.key] as Boolean) View.GONE else View.VISIBLE
            19 ->
                fragment.cameraView.findViewById<CheckableFrameLayout>(R.id.autoSnapBtn).visibility = if (fragment.cameraConfiguration[this.value.key] as Boolean) View.GONE else View.VISIBLE
            20 ->
                fragment.cameraView.findViewById<TextView>(R.id.cancelBtn).text = fragment.cameraConfiguration[this.value.key] as String
            21 ->
                fragment.cameraPresenter.setFlashEnabled(fragment.cameraConfiguration[this.value.key] as Boolean)
            22 -> {
                val message = fragment.cameraConfiguration[this.value.key] as String
                // The string is stored on cameraView's pageText property and is not put into a
                // view here.
                fragment.cameraView.pageText = message
            }
            // Settings 23 to 28 and the final branch each set one hint message property on
            // cameraView.
            23 ->
                fragment.cameraView.hintDontMove = fragment.cameraConfiguration[this.value.key] as String
            24 ->
                fragment.cameraView.hintTooSmall = fragment.cameraConfiguration[this.value.key] as String
            25 ->
                fragment.cameraView.hintBadAngles = fragment.cameraConfiguration[this.value.key] as String
            26 ->
                fragment.cameraView.hintBadAspectRatio = fragment.cameraConfiguration[this.value.key] as String
            27 ->
                fragment.cameraView.hintNothingDetected = fragment.cameraConfiguration[this.value.key] as String
            28 ->
                fragment.cameraView.hintTooNoisy = fragment.cameraConfiguration[this.value.key] as String
            else ->
                fragment.cameraView.hintTooDark = fragment.cameraConfiguration[this.value.key] as String
        }
    }

}
