/*
 * Sets a paragraph toggle from wVal on the style attributes or the paragraph attributes. A missing
 * wVal or "on" sets it true and "off" sets it false; any other value leaves the attributes as they
 * are, and outside both contexts the tag is ignored.
 */
package com.tf.write.model;

class ToggleParaHandler extends TagHandler2{
	final XMLReader reader;
    ToggleParaHandler(XMLReader outerclass) { 
    	super(outerclass);
    	this.reader = outerclass;
    }

    @Override
    public void start(XML.Tag tag, AttributeSet aAtts) {
        AttributeSet attr = null;
        AttributeSet2 attrs = (AttributeSet2) aAtts.get(ModelUtil.ELEMENT_ATTRS_KEY);
        String wVal = (String) attrs.get(AttributeName.wVal);
        // Style context wins; paragraph attributes are used only when XMLReader.isInBody and
        // XMLReader.isInPara both hold.
        if (XMLReader.isInStyle(reader)) {
            attr = reader._styleAttr;
        } else if (XMLReader.isInBody(reader) && XMLReader.isInPara(reader))
            attr = reader._paraAttr;
        if (attr != null) {
            // Null is tested first, so an element without wVal counts as on.
            if ( wVal == null || wVal.equals("on") )
                ModelUtil.setParagraphToggle(attr, true);
            else if (wVal.equals("off"))
                ModelUtil.setParagraphToggle(attr, false);
        }
    }
}
