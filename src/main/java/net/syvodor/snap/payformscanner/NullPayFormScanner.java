/*
 * Scanner that ignores every frame: preVerifyForm always returns null, so result handlers fed by
 * it must accept a null result.
 */
package net.syvodor.snap.payformscanner;

import io.gallero.payformscanner.PayFormScanner.DetectionResult;

/**
 * Null-object implementation of {@link PayFormScanner}
 */
public final class NullPayFormScanner implements PayFormScanner {
    @Override
    public final DetectionResult preVerifyForm(byte[] imageData, int width, int height) {
        return null;
    }
}
