package io.gallero.payformscanner.model;

/** Kind of a field on a payment form. */
public enum TokenType {
    RECEIVER,
    IBAN,
    BIC,
    AMOUNT,
    REFERENCE,
    SENDER
}
