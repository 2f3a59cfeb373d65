package net.syvodor.snap.lib.detector;

/**
 * Status of a contour detection. The first four mean that the polygon can be used.
 */
public enum DetectionResult {
    DETECTED,
    TOO_SMALL,
    OK_BUT_BAD_ANGLES,
    OK_BUT_BAD_ASPECT_RATIO,
    NOTHING_DETECTED,
    ERROR_NOTHING_DETECTED,
    TOO_DARK,
    TOO_NOISY
}
