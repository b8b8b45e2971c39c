/*
 * Switches the flag on the settings header value from the tag's wVal once the inherited handling
 * has run: the exact string "off" clears it, and any other text or an absent value sets it.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class OnOffFlagHandler3 extends TagHandler2 {
	final XMLReader reader;
	
	public OnOffFlagHandler3(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		super.applyTag(tag, attrs);
		
		AttributeSet2 attrSet2 = (AttributeSet2) attrs.get(ModelUtil.ATTRIBUTE_SET2_KEY);
		String attr = (String) attrSet2.get(AttributeName.wVal);
		if (attr != null && attr.equals("off")) {
			ModelUtil.setFlag(XMLReader.getSettings(reader).getHeaderValue(), false);
		}else{
			ModelUtil.setFlag(XMLReader.getSettings(reader).getHeaderValue(), true);
		}
	}
}
