package com.tf.write.model;

public class NoOpHandler2 extends TagHandler2 {
    final XMLReader reader;
    public NoOpHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * Does nothing and skips the TagHandler2 start; end is inherited.
     */
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
    }
}
