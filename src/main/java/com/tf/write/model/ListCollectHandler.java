package com.tf.write.model;

/**
 * Handles a border container tag. While it is open, the reader collects border entries.
 */
class ListCollectHandler extends TagHandler2 {
    final XMLReader reader;
    
    ListCollectHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    
    /** Marks that we are collecting and attaches a new border set
     * to the style or paragraph attributes.
     */
    @Override
    public void apply(XML.Tag e, AttributeSet attrs) {
        
        // This is set before the target check, so collecting is on even when no style or paragraph
        // set is found.
        XMLReader.setTableCollecting(reader, true);
        
        AttributeSet a = null;
        if (XMLReader.isInStyle(reader)) 
            a = reader._styleAttr;
        else if (XMLReader.isInPPr(reader)) {
            a = reader._paraAttr;
        }            
        if (a != null) {
            // Each tag gets a new set, so borders from an earlier tag are not carried over.
            XMLReader.setCollectedBorders(reader, new BorderSet());
            ModelUtil.setBorders(a, XMLReader.getCollectedBorders(reader));
        }
    }

    /** Marks that we are done collecting. */
    @Override
    public void finish(XML.Tag e) {
        XMLReader.setTableCollecting(reader, false);
    }
}
