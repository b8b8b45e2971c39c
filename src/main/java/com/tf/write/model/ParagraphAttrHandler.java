/*
 * Sets the current paragraph's indent from the element's value attribute, converted to twips; the
 * superclass start handling is not called.
 */
package com.tf.write.model;

public class ParagraphAttrHandler extends TagHandler2 {

    final XMLReader reader;
    public ParagraphAttrHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /** Converts w:val to twips and sets it as the indent. */
    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        AttributeSet2 attr = (AttributeSet2) set.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String value = (String) attr.getAttribute(AttributeName.wVal);
        // A missing value leaves any indent already set on the paragraph untouched.
        if (value != null) {
            ModelUtil.setIndent(reader._paraAttr.getProperties(), reader._2twips(value));
        }
    }
}
