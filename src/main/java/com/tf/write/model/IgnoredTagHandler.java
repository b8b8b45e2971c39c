package com.tf.write.model;

/**
 * start is overridden empty, so this tag adds nothing. end stays inherited.
 */
public class IgnoredTagHandler extends TagHandler2{

    final XMLReader reader;
    public IgnoredTagHandler(XMLReader reader){
        super(reader);
        this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet atts) {
    }
}
