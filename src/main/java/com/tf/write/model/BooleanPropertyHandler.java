/*
 * Handles a tag by reading its VAL attribute and writing a boolean into the paragraph properties
 * of the reader's current paragraph attribute set, after the superclass has processed the tag.
 */
package com.tf.write.model;

/**
 * Sets a boolean paragraph property from the tag's value.
 * On or absent: true.  Off: false.
 */
public class BooleanPropertyHandler extends TagHandler2 {

    final XMLReader reader;

    public BooleanPropertyHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr) {
        super.handleStartTag(tag, attr);
        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String bidiSetting = (String) attrs.getAttribute(AttributeName.VAL);
        // The comparison is exact and case-sensitive, so values such as "OFF" or "false" still
        // store true.
        if( bidiSetting != null && bidiSetting.equals( "off" )) {
            ModelUtil.setBooleanProperty( reader._paraAttr.getParagraphProperties(), false );
        } else {
            ModelUtil.setBooleanProperty( reader._paraAttr.getParagraphProperties(), true );
        }
    }
}
