/*
 * Checks one raw image buffer of the given width and height for a pay form.
 */
package net.syvodor.snap.payformscanner;

import io.gallero.payformscanner.PayFormScanner.DetectionResult;

public interface PayFormScanner {
    DetectionResult preVerifyForm(byte[] imageData, int width, int height);
}
