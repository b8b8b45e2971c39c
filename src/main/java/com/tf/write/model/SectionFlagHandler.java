/*
 * Marks the reader as inside the section flag tag from apply until finish, so other handlers can
 * check that flag while the tag's contents are read.
 */
package com.tf.write.model;

public class SectionFlagHandler extends TagHandler2 {
    final XMLReader reader;

    public SectionFlagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void apply(XML.Tag t, AttributeSet a) {
        XMLReader.setInSectionFlag(reader, true);
    }

    @Override
    public void finish(XML.Tag t) {
        XMLReader.setInSectionFlag(reader, false);
    }
}
