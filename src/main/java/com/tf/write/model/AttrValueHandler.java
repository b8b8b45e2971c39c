/*
 * Stores a tag's val attribute, converted to twips, as the value attribute of the set the reader
 * is currently filling: the style set inside a style, otherwise the table set inside a table.
 */
package com.tf.write.model;

public class AttrValueHandler extends TagHandler2 {

    final XMLReader reader;

    public AttrValueHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(XML.Tag xmlNdETag, AttributeSet attribute) {
        AttributeSet attrSet = null;
        // Style wins when both hold; outside either, the tag is ignored and its value is not even
        // read.
        if (XMLReader.isInStyle(reader)) {
            attrSet = reader._styleAttr;
        } else if(XMLReader.isInTable(reader)){
            attrSet = reader._tableAttr;
        }

        if (attrSet != null) {
            String value = (String) ((AttributeSet2)attribute
                        .getAttribute(ModelUtil.TAG_ATTRIBUTES)).getAttribute(AttributeName.wVal);
            ModelUtil.setValueAttribute(attrSet, XMLReader.toTwips(reader, value));
        }

    }

}
