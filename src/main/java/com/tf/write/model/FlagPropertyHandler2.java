/*
 * Handles a tag by reading its VAL attribute and storing a flag in the paragraph properties of the
 * reader's current paragraph attribute set.
 */
package com.tf.write.model;

public class FlagPropertyHandler2 extends TagHandler2 {

    final XMLReader reader;
    public FlagPropertyHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void handleStartTag(XML.Tag tag, AttributeSet attr) {
        super.handleStartTag(tag, attr);
        AttributeSet2 attrs = (AttributeSet2) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        String  flagSetting = (String) attrs.getAttribute(AttributeName.VAL);
        // Only the exact, case-sensitive string "off" gives false; an absent value, "on", "OFF" or
        // anything else gives true.
        if( flagSetting != null && flagSetting.equals( "off" )) {
            ModelUtil.setFlagProperty( reader._paraAttr.getParagraphProperties(), false );
        } else {
            ModelUtil.setFlagProperty( reader._paraAttr.getParagraphProperties(), true );
        }
    }
}
