/*
 * Collects barcode scanner settings as key-value pairs in one map. Each setter stores its value
 * under the key from the matching BarcodeScannerConfigurationParams entry. Setting the same option
 * again replaces the earlier value, and options never set stay absent from the map. Consumers read
 * the whole map through getBarcodeCameraConfiguration. @Parcelize makes the object Parcelable so
 * the map can travel in an Intent or Bundle, and the RawValue mark means each stored value is
 * written to the Parcel as whatever runtime type it has.
 */
package io.gallero.sdk.ui.view.barcode.configuration

import android.os.Parcelable
import android.support.annotation.ColorInt
import io.gallero.sdk.ui.view.base.configuration.CameraOrientationMode
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
class BarcodeScannerConfiguration(private val configurationMap: HashMap<String, @RawValue Any> = HashMap()) : Parcelable {
    /**
     * Returns the live backing map typed as read-only, so callers see later setter calls but
     * cannot add entries through this reference without a cast.
     */
    fun getBarcodeCameraConfiguration(): Map<String, Any> = configurationMap

    /**
     * The element type is not checked, so whatever list is passed is stored as-is under the
     * formats-filter key.
     */
    fun setBarcodeFormatsFilter(barcodeFormat: ArrayList<*>) {
        configurationMap[BarcodeScannerConfigurationParams.BARCODE_FORMATS_FILTER.key] = barcodeFormat
    }

    /**
     * ColorInt means a packed ARGB value such as 0xFFFF0000.toInt() for opaque red, not a color
     * resource id.
     */
    fun setCameraOverlayColor(@ColorInt color: Int) {
        configurationMap[BarcodeScannerConfigurationParams.CAMERA_OVERLAY_COLOR.key] = color
    }

    fun setCancelButtonTitle(cancelButtonTitle: String) {
        configurationMap[BarcodeScannerConfigurationParams.CANCEL_BUTTON_TITLE.key] = cancelButtonTitle
    }

    fun setEnableCameraButtonTitle(enableCameraButtonTitle: String) {
        configurationMap[BarcodeScannerConfigurationParams.ENABLE_CAMERA_BUTTON_TITLE.key] = enableCameraButtonTitle
    }

    fun setEnableCameraExplanationText(enableCameraExplanationText: String) {
        configurationMap[BarcodeScannerConfigurationParams.ENABLE_CAMERA_EXPLANATION_TEXT.key] = enableCameraExplanationText
    }

    fun setFinderHeight(height: Int) {
        configurationMap[BarcodeScannerConfigurationParams.FINDER_HEIGHT.key] = height
    }

    fun setFinderLineColor(@ColorInt color: Int) {
        configurationMap[BarcodeScannerConfigurationParams.FINDER_LINE_COLOR.key] = color
    }

    fun setFinderLineWidth(width: Int) {
        configurationMap[BarcodeScannerConfigurationParams.FINDER_LINE_WIDTH.key] = width
    }

    fun setFinderTextHint(finderTextHint: String) {
        configurationMap[BarcodeScannerConfigurationParams.FINDER_TEXT_HINT.key] = finderTextHint
    }

    fun setFinderTextHintColor(@ColorInt color: Int) {
        configurationMap[BarcodeScannerConfigurationParams.FINDER_TEXT_HINT_COLOR.key] = color
    }

    fun setFinderWidth(width: Int) {
        configurationMap[BarcodeScannerConfigurationParams.FINDER_WIDTH.key] = width
    }

    fun setFlashEnabled(enabled: Boolean) {
        configurationMap[BarcodeScannerConfigurationParams.FLASH_ENABLED.key] = enabled
    }

    fun setOrientationLockMode(cameraOrientationMode: CameraOrientationMode) {
        configurationMap[BarcodeScannerConfigurationParams.ORIENTATION_LOCK_MODE.key] = cameraOrientationMode
    }

    fun setSuccessBeepEnabled(enabled: Boolean) {
        configurationMap[BarcodeScannerConfigurationParams.SUCCESS_BEEP_ENABLED.key] = enabled
    }

    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        configurationMap[BarcodeScannerConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    fun setTopBarButtonsColor(@ColorInt color: Int) {
        configurationMap[BarcodeScannerConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = color
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }
}
