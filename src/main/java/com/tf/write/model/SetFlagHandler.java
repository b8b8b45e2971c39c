/*
 * Sets the attribute flag to true on the style attributes inside a style, or else on the row
 * attributes inside row properties; elsewhere the tag is ignored, and super.start is never called.
 */
package com.tf.write.model;

public class SetFlagHandler  extends TagHandler2{
	final XMLReader reader;
    public SetFlagHandler(XMLReader outerclass2) {
        super(outerclass2);
        this.reader = outerclass2;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        AttributeSet attr = null;
        if(XMLReader.isInStyle(reader))
            attr = reader._styleAttr;
        else if(XMLReader.isInTrPr(reader))
            attr = reader._rowAttr;
        if(attr != null)
            ModelUtil.setAttrFlag(attr, true);
    }
}
