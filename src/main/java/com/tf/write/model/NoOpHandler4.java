package com.tf.write.model;

/**
 *    이 tag handler는 시작 태그에서 아무 처리도 하지 않는다. 
 */
public class NoOpHandler4 extends TagHandler2 {
    public NoOpHandler4(XMLReader reader) {
        super(reader);
    }

    /**
     * Empty on purpose, so the base class start-tag handling never runs for this tag.
     */
    @Override
    public void startTag(XML.Tag xmlTag, AttributeSet attrs) {
    }
}
