/*
 * When the reader has fonts enabled, copies the tag's w:val into the reader's font attributes
 * under XML.Tag.FONT.
 */
package com.tf.write.model;

class FontAttrHandler extends TagHandler2{

	final XMLReader reader;

	FontAttrHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet){
		super.start(tag, attributeSet);
		if (reader.isFontEnabled()) {
			Object fontName = ((AttributeSet2) attributeSet
					.getAttribute(ModelUtil.XML_ATTRIBUTES))
					.getAttribute(AttributeName.wVal);
			reader._fontAttr.addAttribute(XML.Tag.FONT, fontName);
		}
	}
	
	/**
	 * Overridden empty, so nothing runs when the tag closes.
	 */
	@Override
	public void end(XML.Tag tag){
	}
}
