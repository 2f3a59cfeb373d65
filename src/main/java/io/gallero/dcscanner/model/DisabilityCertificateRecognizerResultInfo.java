/*
 * Bundles the outcome of a certificate recognition as a success flag plus untyped lists of
 * checkboxes and dates.
 */
package io.gallero.dcscanner.model;

import android.graphics.Bitmap;

import java.util.List;

public class DisabilityCertificateRecognizerResultInfo {
    public final boolean recognitionSuccessful;
    /**
     * Untyped List stored by reference as passed to the constructor, so its element type is
     * whatever the caller supplies.
     */
    public final List checkboxes;
    public final List dates;

    public DisabilityCertificateRecognizerResultInfo(boolean recognitionSuccessful, DisabilityCertificateInfoBox initBox, List checkboxes, List dates, Bitmap documentImage) {
        this.recognitionSuccessful = recognitionSuccessful;
        this.checkboxes = checkboxes;
        this.dates = dates;
    }
}
