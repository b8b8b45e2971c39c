package com.tf.write.model;

/**
 * Sets a flag on the style or cell attributes the reader is currently filling.
 */
public class CellAttrHandler extends TagHandler2 {  

    final XMLReader reader;
   
    public CellAttrHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        AttributeSet target = null;
        
        // The style takes precedence over the cell, and outside both nothing is set. The flag is
        // always set to true, whatever the tag's value.
        if (XMLReader.isInStyle(reader)) {
            target = this.reader._styleAttr;
        } else if (XMLReader.isInCell(reader)) {
            target = this.reader._cellAttr;
        }
        
        if(target != null){
            ModelUtil.setCellFlag(target, true);
        }
    }   
}
