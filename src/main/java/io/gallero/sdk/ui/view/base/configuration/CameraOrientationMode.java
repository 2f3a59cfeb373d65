/*
 * Names the two camera orientations, portrait and landscape.
 */
package io.gallero.sdk.ui.view.base.configuration;

public enum  CameraOrientationMode {
    PORTRAIT,
    LANDSCAPE
}
