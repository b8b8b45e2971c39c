/*
 * Sets the on/off flag from the tag's val attribute on one attribute set picked from the reader's
 * state. Only the exact value "off" clears the flag; null or anything else sets it. When no state
 * matches, nothing changes.
 */
package com.tf.write.model;

/**
 * Applies an on/off value to the attribute set the reader is currently filling.
 */
class OnOffAttrHandler2 extends TagHandler2 {

    final XMLReader reader;
    
    OnOffAttrHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
	public void beginTag(XML.Tag t, AttributeSet attr){
        super.beginTag(t, attr);

        final AttributeSet2 attrSet = (AttributeSet2) attr.getAttribute(ModelUtil.XML_ATTRIBUTES);
        final String tmpVal = (String) attrSet.getAttribute(AttributeName.wVal);

        AttributeSet target = null;
        
        // The checks run in order and the first match wins. First come the shape properties' run
        // properties when isInFootnoteRi and isInRPr hold, then the style being built. Next are
        // the character attributes in a paragraph run, and last the paragraph-break attributes
        // under pPr and rPr.
        if (XMLReader.isInFootnoteRi(reader)
        		&& XMLReader.isInRPr(reader)) {
            target = (Properties) XMLReader.getShapeProperties(reader).get(XML.Tag.RUN_PROPERTIES);
        } else if (XMLReader.isInStyle(reader)) {
            target = this.reader._styleAttr;
        } else if (XMLReader.isInPara(reader)
        		&& XMLReader.isInRun(reader)) {
            target = this.reader._charAttr;
        } else if (XMLReader.isInPara(reader)
        		&& XMLReader.isInPPr(reader)
        		&& XMLReader.isInRPr(reader) ) {
            target = this.reader._paraBreakAttr;
        }
       
        if( target != null){
    		if (tmpVal != null && tmpVal.equals("off")) {
    			ModelUtil.setOnOff(target, false);
    		} else {
    			ModelUtil.setOnOff(target, true);
    		}
        }
    }

}
