/*
 * Overrides handleElement with an empty body, so the element's start is consumed without calling
 * the superclass handler.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * Does nothing.
 */
public class EmptyElementHandler extends TagHandler2 {
    final XMLReader reader;

    public EmptyElementHandler(final XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attrs) {}
}
