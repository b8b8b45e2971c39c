/*
 * Marks the reader unsupported for a tag when it starts and supported again when it ends, without
 * calling the superclass start or end.
 */
package com.tf.write.model;

public class UnsupportedTagHandler extends TagHandler2 {

	final XMLReader reader;

	public UnsupportedTagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet attributes) {
		reader.setSupported(false, tag);
    }
	
	@Override
	public void end(XML.Tag tag) {
		reader.setSupported(true, tag);
	}
}
