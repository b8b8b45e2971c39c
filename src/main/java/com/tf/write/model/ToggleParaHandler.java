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
        // Style context wins; paragraph attributes are used only when _access$3400 and
        // _access$4600 both hold.
        if (XMLReader._access$800(reader)) {
            attr = reader._styleAttr;
        } else if (XMLReader._access$3400(reader) && XMLReader._access$4600(reader))
            attr = reader._paraAttr;
        if (attr != null) {
            // Missing or "on" sets true, "off" sets false; any other value leaves the toggle
            // unchanged.
            if ( wVal == null || wVal.equals("on") )
                ModelUtil.setParagraphToggle(attr, true);
            else if (wVal.equals("off"))
                ModelUtil.setParagraphToggle(attr, false);
        }
    }
}
