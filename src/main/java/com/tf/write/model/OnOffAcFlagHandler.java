/*
 * Turns the enabled state of the settings header value on or off from the tag's wVal, after the
 * inherited handling. Only the exact string "off" disables it; any other text, or a missing value,
 * enables it.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class OnOffAcFlagHandler extends TagHandler2 {
	final XMLReader reader;
	
	public OnOffAcFlagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		super.applyTag(tag, attrs);
		
		AttributeSet2 attrSet2 = (AttributeSet2) attrs.get(ModelUtil.ATTRIBUTE_SET2_KEY);
		String attr = (String) attrSet2.get(AttributeName.wVal);
		if (attr != null && attr.equals("off")) {
			ModelUtil.setEnabled(XMLReader.getSettings(reader).getHeaderValue(), false);
		}else{
			ModelUtil.setEnabled(XMLReader.getSettings(reader).getHeaderValue(), true);
		}
	}
}
