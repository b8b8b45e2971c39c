package com.tf.write.model;

/**
 * Marks the reader as being inside a section while the tag is open.
 */
public class SectionHandler3 extends TagHandler2 {

    final XMLReader reader;

    public SectionHandler3(XMLReader reader)  {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr) {
        // Set before super, so the base handling already sees a section in progress. The flag is a
        // plain boolean, so any end tag clears it, even for an enclosing section.
        reader.__setSectInProgress(true);
        super.handleStartTag(tag, attr);
    }

    @Override
    public void handleEndTag(XML.Tag t) {
        reader.__setSectInProgress(false);
        super.handleEndTag(t);
    }

}
