/*
 * Maps each option of the cropping screen to the string key returned by getKey(); lookups must
 * match the key exactly, including the three button titles that begin with a capital letter.
 */
package io.gallero.sdk.ui.view.edit.configuration;

public enum CroppingConfigurationParams {
    PAGE("page"),
    POLYGON_COLOR("polygonColor"),
    POLYGON_COLOR_MAGNETIC("polygonColorMagnetic"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    BACKGROUND_COLOR("backgroundColor"),
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    ROTATE_BUTTON_TITLE("RotateButtonTitle"),
    DONE_BUTTON_TITLE("DoneButtonTitle");;

    /**
     * Fixed per constant when the enum is initialized.
     */
    private final String key;

    CroppingConfigurationParams(final String key) {
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }
}
