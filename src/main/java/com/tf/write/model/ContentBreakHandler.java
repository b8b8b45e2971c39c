/*
 * On a start tag, applies character style 12 to the reader's character attributes and then adds
 * one character of content; end does nothing.
 */
package com.tf.write.model;

class ContentBreakHandler extends TagHandler2{
	final XMLReader reader;
	ContentBreakHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet aAtts) {
		ModelUtil.applyCharStyle(reader._charAttr, 12);
		reader.addContent(XMLDocument.CONTENT_CHARS, 0, 1);
	}
	
	@Override
	public void end(XML.Tag tag) {}
}
