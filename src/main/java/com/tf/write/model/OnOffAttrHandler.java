/*
 * Reads an on/off wVal from a tag and sets a boolean flag in the reader's style attributes when
 * inside a style. Inside a body paragraph it sets the flag in the paragraph attributes instead.
 * Anywhere else the tag is ignored.
 */
package com.tf.write.model;

class OnOffAttrHandler extends TagHandler2{
	final XMLReader reader;
	OnOffAttrHandler(final XMLReader xmlReader) {
		super(xmlReader);
		reader = xmlReader;
	}
	
	@Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
		AttributeSet attrSet = null;

        final AttributeSet2 tagAtts = (AttributeSet2) atts.getAttribute(ModelUtil.ATTRIBUTE_KEY);
		
		final String onoff = (String) tagAtts.getAttribute(AttributeName.wVal);
		if (XMLReader.isInStyle(reader)) {
			attrSet = reader._styleAttr;
		} else if (XMLReader.isInBody(reader) && XMLReader.isInPara(reader)) {
			attrSet = reader._paraAttr;
		}
		if (attrSet != null) {
			// A missing value counts as on. Any value other than on or off leaves the flag
			// unchanged.
			if (onoff == null || onoff.equals("on")) {
				ModelUtil.setBooleanFlag(attrSet, true);
			} else if (onoff.equals("off")){
				ModelUtil.setBooleanFlag(attrSet, false);
			}
		}
	}
}
