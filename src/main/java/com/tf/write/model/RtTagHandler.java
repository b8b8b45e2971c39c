/*
 * Marks the reader as inside this element: the flag is set after the superclass start handling and
 * cleared on end, where the superclass end is not called.
 */
package com.tf.write.model;

/**
 * w:rt 태그 안에 있는지 여부를 reader에 표시한다.
 */
class RtTagHandler extends TagHandler2 {
    final XMLReader reader;
    RtTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        super.startElement(tag, set);
        reader.setInW_rt(true);
    }

    @Override
    public void endElement(XML.Tag tag) {    	
    	reader.setInW_rt(false);
    }
}
