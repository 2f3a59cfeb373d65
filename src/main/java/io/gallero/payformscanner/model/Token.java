/*
 * Pairs a box list with a token type; the list is kept as passed, without a copy or read-only
 * wrap.
 */
package io.gallero.payformscanner.model;

import java.util.List;

public class Token {

    private List box;
    private TokenType type;

    public Token(List box, TokenType type) {
        this.box = box;
        this.type = type;
    }

    public List getBox() {
        return box;
    }

    public TokenType getType() {
        return type;
    }

}
