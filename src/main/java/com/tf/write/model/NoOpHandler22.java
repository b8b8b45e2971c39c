package com.tf.write.model;

public class NoOpHandler22 extends TagHandler2{
	final XMLReader reader;
    public NoOpHandler22(XMLReader outerClass) {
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
