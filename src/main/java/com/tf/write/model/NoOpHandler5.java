package com.tf.write.model;

/**
 * Ignores the element. The base startElement is not called.
 */
public class NoOpHandler5 extends TagHandler2 {
    final XMLReader xmlReader;

    public NoOpHandler5(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag t, AttributeSet attrs) {
    }
}
