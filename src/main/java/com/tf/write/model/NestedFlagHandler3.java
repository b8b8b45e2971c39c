/*
 * Turns the reader's nested flag on at the start tag and off at the end tag without counting
 * depth, so an inner repeat of the same element clears it early.
 */
package com.tf.write.model;


public class NestedFlagHandler3 extends TagHandler2 {
    final XMLReader xmlReader;

    public NestedFlagHandler3(final XMLReader xmlReader) {
        super(xmlReader);
        this.xmlReader = xmlReader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet attrs) {
        xmlReader.has_nested(true);
    }

    @Override
    public void endElement(XML.Tag tag) {
        xmlReader.has_nested(false);
    }
}
