/*
 * When its tag ends, copies the reader's collected text into the current run's text attributes,
 * then empties the buffer so the next run starts with no leftover text.
 */
package com.tf.write.model;

public class TextBufferFlushHandler2 extends TagHandler2 {

	final XMLReader reader;

	public TextBufferFlushHandler2(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}
	
	@Override
	public void start(XML.Tag tag, AttributeSet attributeSet) {
		super.start(tag, attributeSet);
	}

	@Override
	public void end(XML.Tag tag) {
		super.end(tag);
		ModelUtil.setText(reader.getRunProperty().getTextAttributes(), reader.getTextBuffer().toString());
		reader.getTextBuffer().delete(0, reader.getTextBuffer().length());
	}
}
