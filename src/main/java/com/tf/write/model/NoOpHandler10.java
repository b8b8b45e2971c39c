/*
 * Adds no behaviour to TagHandler2 and only keeps the reader in a field.
 */
package com.tf.write.model;

class NoOpHandler10 extends TagHandler2 {
    final XMLReader reader;

    NoOpHandler10(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
}
