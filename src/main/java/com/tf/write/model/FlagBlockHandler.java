/*
 * Sets the reader's block flag while the tag is open: true at its start and false at its end. It
 * also marks the tag's attribute set with the block flag.
 */
package com.tf.write.model;

class FlagBlockHandler extends TagHandler2 {

    final XMLReader reader;
    
    FlagBlockHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    @Override
    public void beginTag(XML.Tag t, AttributeSet attr){
        XMLReader.setFlagBlock(reader, true);

        ModelUtil.setBlockFlag(attr, true);
    }
    
    @Override
    public void endTag(XML.Tag t){
        XMLReader.setFlagBlock(reader, false);
    }
    
}
