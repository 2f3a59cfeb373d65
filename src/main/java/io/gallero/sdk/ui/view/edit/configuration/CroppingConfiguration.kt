/*
 * Holds the edit-screen cropping settings as key/value pairs in one HashMap, which Parcelize
 * writes into a Parcel so the settings can be passed between Android components. Each setter
 * stores its value under the key of a CroppingConfigurationParams entry. editPolygonConfiguration
 * exposes that same map read-only, so a consumer can look values up. Setting the same option twice
 * keeps only the later value.
 */
package io.gallero.sdk.ui.view.edit.configuration

import android.os.Parcelable
import android.support.annotation.ColorInt

import io.gallero.sdk.persistence.Page

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

@Parcelize
class CroppingConfiguration(private val map: HashMap<String, @RawValue Any> = HashMap()): Parcelable {

    /**
     * Returns the backing map itself, not a copy, so a later setter call also shows up in a Map
     * obtained earlier.
     */
    val editPolygonConfiguration: Map<String, Any>
        get() = map

    /**
     * Set document page.
     */
    fun setPage(page: Page) {
        map.put(CroppingConfigurationParams.PAGE.key, page)
    }

    fun setPolygonColor(@ColorInt color: Int) {
        map[CroppingConfigurationParams.POLYGON_COLOR.key] = color
    }

    fun setPolygonColorMagnetic(@ColorInt color: Int) {
        map[CroppingConfigurationParams.POLYGON_COLOR_MAGNETIC.key] = color
    }

    fun setPolygonLineWidth(width: Int) {
        map[CroppingConfigurationParams.POLYGON_LINE_WIDTH.key] = width
    }

    fun setBackgroundColor(@ColorInt color: Int) {
        map[CroppingConfigurationParams.BACKGROUND_COLOR.key] = color
    }

    fun setBottomBarBackgroundColor(@ColorInt color: Int) {
        map[CroppingConfigurationParams.BOTTOM_BAR_BACKGROUND_COLOR.key] = color
    }

    fun setBottomBarButtonsColor(@ColorInt color: Int) {
        map[CroppingConfigurationParams.BOTTOM_BAR_BUTTONS_COLOR.key] = color
    }

    fun setTopBarBackgroundColor(@ColorInt color: Int) {
        map[CroppingConfigurationParams.TOP_BAR_BACKGROUND_COLOR.key] = color
    }

    fun setTopBarButtonsColor(@ColorInt color: Int) {
        map[CroppingConfigurationParams.TOP_BAR_BUTTONS_COLOR.key] = color
    }

    /**
     * Set text for 'Cancel' button in edit screen
     */
    fun setCancelButtonTitle(text: String) {
        map[CroppingConfigurationParams.CANCEL_BUTTON_TITLE.key] = text
    }

    /**
     * Set text for 'Done' button in edit screen
     */
    fun setDoneButtonTitle(text: String) {
        map[CroppingConfigurationParams.DONE_BUTTON_TITLE.key] = text
    }

    /**
     * Set text for 'Rotate' button in edit screen
     */
    fun setRotateButtonTitle(text: String) {
        map[CroppingConfigurationParams.ROTATE_BUTTON_TITLE.key] = text
    }
}
