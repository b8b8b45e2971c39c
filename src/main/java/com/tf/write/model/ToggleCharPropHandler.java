/*
 * Sets the character toggle on the set that matches where the reader is. The candidates are the
 * run properties of a shape paragraph break, a style, a paragraph's character properties, or
 * paragraph-break attributes inside an insertion.
 */
package com.tf.write.model;

class ToggleCharPropHandler
    extends TagHandler2
{
	final XMLReader reader;	
    ToggleCharPropHandler(final XMLReader reader) {
        super(reader);
		this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet atts) {
        super.start(tag,atts);
        AttributeSet2 ga = (AttributeSet2)atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
        String toggle = (String)ga.getAttribute(AttributeName.wVal);

    	AttributeSet astrs = null;
    	// The checks run in this order and the first match wins, so a paragraph break's run
    	// properties take precedence over an enclosing style.
    	if(reader.m_inParaBreak && reader.isInW_rPr()){
    		astrs = (Properties)reader._shapePropAttr.getAttribute(XML.Tag.RUN_PROPERTIES);
    	} else if(reader.isInStyle()) {
    		astrs = reader._styleAttr;
    	} else if(reader.isInW_p() && reader.isInCharProperty()) {
    		astrs = reader._charAttr;
    	} else if(reader.isInW_p() && reader.isInW_ins() && reader.isInW_rPr()) {
    		astrs = reader._paraBreakAttr;
    	}
    	
		if (astrs != null) {
			// Only "off" turns the toggle off; a missing w:val, "on" or any other text turns it
			// on.
			if (toggle != null && toggle.equals("off")) {
				ModelUtil.setCharToggle(astrs, false);
			} else {
				ModelUtil.setCharToggle(astrs, true);
			}
		}
    }
}
