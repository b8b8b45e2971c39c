/*
 * Resets the style attributes while reading a style, otherwise the row attributes while in row
 * properties, passing true; in neither context the tag changes nothing.
 */
package com.tf.write.model;

public class ResetAttrHandler extends TagHandler2 {
	final XMLReader reader;
    public ResetAttrHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        AttributeSet attr = null;
        if (XMLReader.isInStyle(reader))
            attr = reader._styleAttr;
        else if (XMLReader.isInTrPr(reader))
            attr = reader._rowAttr;
        if (attr != null)
            ModelUtil.resetAttributes(attr, true);
    }
}
