/*
 * Declares a recognized-date type built from a text, a text type and two probabilities.
 */
package io.gallero.dcscanner.model;

public class DateRecord {
    public DateRecord(String text, int textType, double probability, double keywordProbability) {
    }
}
