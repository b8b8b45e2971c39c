/*
 * Tag handler with an empty start that skips super.start; end is inherited as is.
 */
package com.tf.write.model;

public class IgnoreHandler extends TagHandler2{
	final XMLReader reader;
    public IgnoreHandler(XMLReader outerClas) {
        super(outerClas);
        this.reader = outerClas;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {}
}
