/*
 * Passes the opening tag's XML attributes to XMLReader.borderOfValues with the fixed arguments 3
 * and 3; unlike most handlers here, it does not call super.beginTag.
 */
package com.tf.write.model;

/**
 * Reads border values from the tag's attributes.
 */
public class BorderSpacingHandler extends TagHandler2 {

    final XMLReader reader;
    
    public BorderSpacingHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        AttributeSet2 attrSet = (AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES);

        XMLReader.borderOfValues(reader, attrSet,
            3, 3);
    }
}
