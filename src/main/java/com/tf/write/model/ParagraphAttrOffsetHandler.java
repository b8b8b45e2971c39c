/*
 * Sets the current paragraph's first-line indent from the element's value attribute, converted to
 * twips, without calling the superclass start handling.
 */
package com.tf.write.model;

/**
 * 첫 줄 들여 쓰기를 나타내주는 태그 핸들러.
 */
public class ParagraphAttrOffsetHandler extends TagHandler2 {

    final XMLReader reader;
    public ParagraphAttrOffsetHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /**
     * First line indention property.
     */
    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        AttributeSet2 attr = (AttributeSet2) set.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String value = (String) attr.getAttribute(AttributeName.wVal);
        // Without a value attribute the existing first-line indent is kept.
        if (value != null) {
            ModelUtil.setFirstLineIndent(reader._paraAttr.getProperties(), reader._2twips(value));
        }
    }
}
