package com.tf.write.model;

/**
 * Turns the reader's 'supported' flag off at the start of a tag
 * and on again at its end.
 */
public class SupportedFlagHandler extends TagHandler2 {

    final XMLReader reader;

    public SupportedFlagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr) {
        // Neither override calls super, so the only effect is the flag change for this tag.
        reader.setSupported(false, t);
    }

    @Override
    public void endTag(XML.Tag t) {
        reader.setSupported(true, t);
    }

}
