/*
 * Unless the reader is skipping, reads an element's value attribute and maps it through the
 * reader's value mapper when mapping is on. It then resolves the value and hands it to the value
 * sink, but only inside a table or an open footnote.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class TextValueHandler2 extends TagHandler2 {
    final XMLReader reader;

    TextValueHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleElement(Tag tag, AttributeSet attrSet) {
        super.handleElement(tag, attrSet);
        if (XMLReader.isSkipping(reader)) {
            return;
        }
        String text = (String) ((AttributeSet2) attrSet.getAttribute(ModelUtil.ATTRIBUTE_SET_KEY)).getAttribute(AttributeName.value);

        if (XMLReader.isMapped(reader)) {
            // The literal "0" is exempt from mapping and passes through unchanged.
            if (!"0".equals(text)) {
                text = XMLReader.valueMapper(reader).map(text);
            }
        }

        if (XMLReader.isInTable(reader) || XMLReader.isFootnoteOpen(reader)) {
            XMLReader.valueSink(reader).accept(XMLReader.resolveValue(reader, text));
        }
    }

    @Override
    public void endElement(Tag tag) {}
}
