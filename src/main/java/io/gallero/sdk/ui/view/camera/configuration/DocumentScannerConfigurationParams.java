/*
 * Names each document scanner setting and the exact string key returned by getKey. Groups cover
 * feature switches, detection tuning, colors and line width, button visibility, and displayed
 * texts. Keys are case sensitive as written, so renaming a constant is harmless but editing a key
 * string changes the setting name callers see.
 */
package io.gallero.sdk.ui.view.camera.configuration;

public enum DocumentScannerConfigurationParams {
    AUTO_SNAPPING_ENABLED("autoSnappingEnabled"),
    FLASH_ENABLED("flashEnabled"),
    MULTI_PAGE_ENABLED("multiPageEnabled"),
    AUTO_SNAPPING_SENSITIVITY("autoSnappingSensitivity"),
    CAMERA_PREVIEW_MODE("cameraPreviewMode"),
    ORIENTATION_LOCK_MODE("orientationLockMode"),

    /**
     * These tune detection and output: the accepted scores gate when a polygon counts as good, and
     * IMAGE_SCALE sets result size.
     */
    IGNORE_BAD_ASPECT_RATIO("ignoreBadAspectRatio"),
    ACCEPTED_ANGLE_SCORE("acceptedAngleScore"),
    ACCEPTED_SIZE_SCORE("acceptedSizeScore"),
    IMAGE_SCALE("imageScale"),

    /**
     * The paired _OK colors are used instead of the plain ones once detection is accepted.
     */
    POLYGON_COLOR("polygonColor"),
    POLYGON_COLOR_OK("polygonColorOK"),
    POLYGON_LINE_WIDTH("polygonLineWidth"),
    POLYGON_BACKGROUND_COLOR("polygonBackgroundColor"),
    POLYGON_BACKGROUND_COLOR_OK("polygonBackgroundColorOK"),
    SHUTTER_BUTTON_AUTO_OUTER_COLOR("shutterButtonAutoOuterColor"),
    SHUTTER_BUTTON_AUTO_INNER_COLOR("shutterButtonAutoInnerColor"),
    SHUTTER_BUTTON_MANUAL_OUTER_COLOR("shutterButtonManualOuterColor"),
    SHUTTER_BUTTON_MANUAL_INNER_COLOR("shutterButtonManualInnerColor"),
    USER_GUIDANCE_BACKGROUND_COLOR("userGuidanceBackgroundColor"),
    USER_GUIDANCE_TEXT_COLOR("userGuidanceTextColor"),
    TOP_BAR_BACKGROUND_COLOR("topBarBackgroundColor"),
    TOP_BAR_BUTTONS_ACTIVE_COLOR("topBarButtonsActiveColor"),
    TOP_BAR_BUTTONS_INACTIVE_COLOR("topBarButtonsInactiveColor"),
    BOTTOM_BAR_BACKGROUND_COLOR("bottomBarBackgroundColor"),
    BOTTOM_BAR_BUTTONS_COLOR("bottomBarButtonsColor"),
    CAMERA_BACKGROUND_COLOR("cameraBackgroundColor"),

    /**
     * From here on, keys begin with an upper-case letter; these cover button visibility and
     * user-facing text.
     */
    MULTI_PAGE_BUTTON_HIDDEN("MultiPageButtonHidden"),
    FLASH_BUTTON_HIDDEN("FlashButtonHidden"),
    AUTO_SNAPPING_BUTTON_HIDDEN("AutoSnappingButtonHidden"),
    CANCEL_BUTTON_TITLE("CancelButtonTitle"),
    PAGE_COUNTER_BUTTON_TITLE("PageCounterButtonTitle"),
    TEXT_HINT_OK("TextHintOk"),
    TEXT_HINT_TOO_SMALL("TextHintTooSmall"),
    /**
     * The key starts lower-case, unlike the other TEXT_HINT keys, and getKey returns it unchanged.
     */
    TEXT_HINT_BAD_ANGLES("textHintBadAngles"),
    TEXT_HINT_BAD_ASPECT_RATIO("TextHintBadAspectRatio"),
    TEXT_HINT_NOTHING_DETECTED("TextHintNothingDetected"),
    TEXT_HINT_TOO_NOISY("TextHintTooNoisy"),
    TEXT_HINT_TOO_DARK("TextHintTooDark"),

    MULTI_PAGE_BUTTON_TITLE("MultiPageButtonTitle"),
    FLASH_BUTTON_TITLE("FlashButtonTitle"),
    AUTO_SNAPPING_BUTTON_TITLE("AutoSnappingButtonTitle"),

    ENABLE_CAMERA_EXPLANATION_TEXT("EnableCameraExplanationText"),
    ENABLE_CAMERA_BUTTON_TITLE("EnableCameraButtonTitle");

    /**
     * Each constant's key is fixed at declaration and never changes afterwards.
     */
    private final String key;

    DocumentScannerConfigurationParams(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
