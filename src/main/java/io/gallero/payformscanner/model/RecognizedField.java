/*
 * Pairs a token type with its recognized text value; both are set only in the constructor.
 */
package io.gallero.payformscanner.model;

public class RecognizedField {

    private TokenType tokenType;
    private String value;

    public RecognizedField(TokenType tokenType, String value) {
        this.tokenType = tokenType;
        this.value = value;
    }

    public TokenType getTokenType() {
        return tokenType;
    }

    public String getValue() {
        return value;
    }

    @Override
    public final String toString() {
        // A value of 123 prints as value='123', with the quotes added here.
        return "RecognizedField{" +
                "tokenType=" + tokenType +
                ", value='" + value + '\'' +
                '}';
    }

}
