package com.tf.write.model;

public class NoOpHandler2 extends TagHandler2 {
    final XMLReader reader;
    public NoOpHandler2(XMLReader outerClass) {
        super(outerClass);
        this.reader = outerClass;
    }

    /**
     * Does nothing and skips the TagHandler2 start; end is inherited.
     */
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
    }
}
