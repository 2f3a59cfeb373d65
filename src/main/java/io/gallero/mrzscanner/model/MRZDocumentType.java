package io.gallero.mrzscanner.model;

/** Kind of travel document a machine readable zone belongs to. */
public enum MRZDocumentType {
    Passport,
    TravelDocument,
    Visa,
    IDCard,
    Undefined
}
