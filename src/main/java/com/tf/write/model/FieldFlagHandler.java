/*
 * Raises the reader's in-field flag when the tag opens and clears it when the tag finishes, so
 * other handlers can test it while the tag's contents are read.
 */
package com.tf.write.model;

public class FieldFlagHandler extends TagHandler2 {
    final XMLReader reader;

    public FieldFlagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void apply(XML.Tag t, AttributeSet a) {
        XMLReader.setInField(reader, true);
    }

    @Override
    public void finish(XML.Tag t) {
        XMLReader.setInField(reader,false);
    }
}
