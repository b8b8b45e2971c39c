/*
 * Marks content as unsupported in the reader at an element's start and as supported again at its
 * end, passing the tag both times. Neither override calls the superclass.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Marks the content as unsupported while inside this element.
 */
public class SupportedToggleHandler extends TagHandler2 {
    final XMLReader reader;

    public SupportedToggleHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag elem, AttributeSet attrSet) {
        reader.setSupported(false, elem);
    }

    @Override
    public void endElement(Tag elem) {
        reader.setSupported(true, elem);
    }
}
