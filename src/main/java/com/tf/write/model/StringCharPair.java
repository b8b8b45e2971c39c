/*
 * Holds a string together with a character; both are set in the constructor and are never changed
 * afterwards, since only getters exist.
 */
package com.tf.write.model;

/**
 * Holds a string together with a character.
 */
public class StringCharPair {
    private String text;
    private char   symbol;

    public StringCharPair(final String text, final char symbol) {
        this.text   = text;
        this.symbol = symbol;
    }

    public String getText() {
        return text;
    }

    public char   getSymbol() {
        return symbol;
    }
}
