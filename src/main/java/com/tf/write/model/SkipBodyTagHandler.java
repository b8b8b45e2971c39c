/*
 * Does nothing at element start and inherits end handling unchanged from the superclass.
 */
package com.tf.write.model;

/**
 * 시작 태그를 무시하는 태그 핸들러.
 */
public class SkipBodyTagHandler extends TagHandler2 {

    final XMLReader reader;
    public SkipBodyTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {

    }
}
