package com.tf.write.model;

/**
 * 시작 태그에서 아무 작업도 하지 않는 태그 핸들러.
 */
public class SkipContentTagHandler extends TagHandler2 {

    final XMLReader reader;
    public SkipContentTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * The start tag does nothing, and endElement is inherited unchanged.
     */
    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {

    }
}
