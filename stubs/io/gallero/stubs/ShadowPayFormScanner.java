/*
 * Robolectric shadow standing in for the pay form scanner of the SDK's native library: it finds no
 * form and recognizes no field.
 */
package io.gallero.stubs;

import io.gallero.payformscanner.model.DetectedForm;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "io.gallero.payformscanner.PayFormScanner")
public class ShadowPayFormScanner {
    @Implementation
    protected static List recognize(int imageSize, byte[] imageData, int imageWidth, int imageHeight) {
        return new ArrayList<>();
    }

    @Implementation
    protected static List recognizeBGR(int imageSize, byte[] imageData, int imageWidth, int imageHeight) {
        return new ArrayList<>();
    }

    @Implementation
    protected static DetectedForm detect(byte[] imageData, int imageWidth, int imageHeight) {
        return new DetectedForm(new ArrayList<>(), new ArrayList<>(), false, null);
    }

    @Implementation
    protected static DetectedForm detectBGR(byte[] imageData, int imageWidth, int imageHeight) {
        return detect(imageData, imageWidth, imageHeight);
    }
}
