/*
 * Handles an element by doing nothing at start or end, and calls no superclass handling, so the
 * element has no effect.
 */
package com.tf.write.model;

/**
 * 아무것도 하지 않는 스킵용 태그 핸들러.
 */
public class NullTagHandler extends TagHandler2 {

    final XMLReader reader;
    public NullTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {

    }

    @Override
    public void endElement(XML.Tag tag) {

    }
}
