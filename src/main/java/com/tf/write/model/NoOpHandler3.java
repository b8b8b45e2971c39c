package com.tf.write.model;

public class NoOpHandler3 extends TagHandler2{
	final XMLReader reader;
    public NoOpHandler3(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    /**
     * Does nothing and skips the TagHandler2 start; end is inherited.
     */
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {}
}
