/*
 * Sets a paragraph toggle on the style being read, or on the paragraph attributes inside a
 * paragraph's properties.
 */
package com.tf.write.model;

class ParaToggleHandler
	extends TagHandler2
{
	final XMLReader reader;	
	ParaToggleHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet atts) {
		AttributeSet astrs = null;
		AttributeSet2 gatts = (AttributeSet2)atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
		String toggle = (String)gatts.getAttribute(AttributeName.wVal);
		if(reader.isInStyle()) {
			astrs = reader._styleAttr;
		} else if(reader.isInW_pPr() && reader.isInW_p()) {
			astrs = reader._paraAttr;
		}
		
		if(astrs!=null) {
			// A missing w:val or "on" turns the toggle on and "off" turns it off. Any other value
			// leaves the set untouched.
			if(toggle==null || toggle.equals("on")) {
				ModelUtil.setParaToggle(astrs, true);
			} else if(toggle.equals("off")) {
				ModelUtil.setParaToggle(astrs, false);
			}
		}
	}
}
