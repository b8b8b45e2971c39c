/*
 * Parses an integer w:val into whichever run-property set is active. The style is checked first,
 * then character properties, then the paragraph-break set inside an insertion.
 */
package com.tf.write.model;

class IntPropertyHandler
    extends TagHandler2
{
	final XMLReader reader;	
    IntPropertyHandler(XMLReader reader) {
        super(reader);
		this.reader = reader;
    }
    
    @Override
    public void start(XML.Tag tag, AttributeSet atts) {
        super.start(tag,atts);

    	AttributeSet astrs = null;
    	if(reader.isInStyle() && reader.isInW_rPr()) {
    		astrs = reader._styleAttr;
    	} else if(reader.isInCharProperty() && reader.isInW_rPr()) {
    		astrs = reader._charAttr;
    	} else if(reader.isInW_p() && reader.isInW_ins() && reader.isInW_rPr()) {
    		astrs = reader._paraBreakAttr;
    	}
        
		if (astrs != null) {
			AttributeSet2 ga = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
			String val = (String) ga.getAttribute(AttributeName.wVal);
			if (val != null) {
				// A missing w:val leaves the set unchanged; non-numeric text throws
				// NumberFormatException from Integer.parseInt.
				ModelUtil.setIntValue(astrs, Integer.parseInt(val));
			}
		}
    }
}
