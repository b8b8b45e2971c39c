/*
 * Parses the integer value attribute of a tag, defaulting to ModelUtil.DEFAULT_VALUE, and stores
 * it as a paragraph value when inside paragraph properties or as a table value when inside table
 * properties.
 */
package com.tf.write.model;

class ParaAttrValueHandler extends TagHandler2 {
    final XMLReader reader;

    ParaAttrValueHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    /** Stores the parsed value in the style, paragraph or table attribute set. */
    @Override
    public void apply(XML.Tag e, AttributeSet attrs) {
        AttributeSet2 pattrs = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES);
        String alignString = (String) pattrs.getAttribute(AttributeName.wVal);
        int alignment = XMLReader.parseIntValue(reader, alignString, ModelUtil.DEFAULT_VALUE);
        
        // Paragraph properties are checked before table properties, so a tag seen in both contexts
        // is stored as a paragraph value only.
        if (XMLReader.isInPPr(reader)) {
            AttributeSet a = null;
            // Inside a style the style's set takes the value; otherwise only a paragraph in the
            // body uses the paragraph set.
            if (XMLReader.isInStyle(reader)) {
                a = reader._styleAttr;
            } else if (XMLReader.isInBody(reader)
                    && XMLReader.isInPara(reader)) {
                a = reader._paraAttr;
            }

            ModelUtil.setParaValue(a, alignment);
        } else if (XMLReader.isInTableProps(reader)) {
            AttributeSet a = null;
            if (XMLReader.isInStyle(reader)) {
                a = reader._styleAttr;
            } else if (XMLReader.isInTable(reader)) {
                a = reader._tableAttr;
            }

            // Outside a style or table a stays null and no table value is stored.
            if (a != null) {
                ModelUtil.setTableValue(a, alignment);
            }
        }
    }
}
