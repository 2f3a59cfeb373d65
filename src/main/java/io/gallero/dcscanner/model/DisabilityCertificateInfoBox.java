/*
 * Declares a checkbox info type built from a state type, a checkbox index, a checked flag and a
 * probability.
 */
package io.gallero.dcscanner.model;

public class DisabilityCertificateInfoBox {
    public DisabilityCertificateInfoBox(int stateType, int checkBoxIndex, boolean isChecked, double probability) {
    }
}
