/*
 * Turns the reader's read mode on at an element's start and off at its end, so read mode covers
 * the element's content. Neither override calls the superclass.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Switches the reader into read mode while inside this element.
 */
public class ReadModeHandler extends TagHandler2 {
    final XMLReader reader;

    public ReadModeHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag elem, AttributeSet attrSet) {
        XMLReader.setReadMode(reader, true);
    }

    @Override
    public void endElement(Tag elem) {
        XMLReader.setReadMode(reader, false);
    }
}
