/*
 * Names each barcode scanner setting and the exact string key it is read by through getKey. Keys
 * are kept as written: colors, sizes and flags start lower-case, while the text settings start
 * upper-case. A changed key no longer matches the name callers use for that setting.
 */
package io.gallero.sdk.ui.view.barcode.configuration;

public enum BarcodeScannerConfigurationParams {
    BARCODE_FORMATS_FILTER("barcodeFormatsFilter"),
    FLASH_ENABLED("flashEnabled"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),
    SUCCESS_BEEP_ENABLED("successBeepEnabled"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_COLOR("topBarButtonsColor"),

    CAMERA_OVERLAY_COLOR("cameraOverlayColor"),
    FINDER_WIDTH("finderWidth"),
    FINDER_HEIGHT("finderHeight"),
    FINDER_LINE_WIDTH("finderLineWidth"),
    FINDER_LINE_COLOR("finderLineColor"),
    FINDER_TEXT_HINT_COLOR("finderTextHintColor"),

    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    FINDER_TEXT_HINT("FinderTextHint"),
    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle");

    private final String key;

    BarcodeScannerConfigurationParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
