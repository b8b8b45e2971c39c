package com.tf.write.model;

/**
 * start is overridden empty, so this tag adds nothing. end stays inherited.
 */
public class IgnoredSectionHandler extends TagHandler2 {

    final XMLReader reader;
    public IgnoredSectionHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet atts) {
    }
}
