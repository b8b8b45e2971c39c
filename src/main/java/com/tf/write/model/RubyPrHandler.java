/*
 * Sets the reader's ruby-properties flag from the tag's start to its end. end clears the flag
 * without calling the inherited end.
 */
package com.tf.write.model;

class RubyPrHandler extends TagHandler2 {
	final XMLReader reader;
	RubyPrHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void start(XML.Tag tag, AttributeSet atts) {
		super.start(tag, atts);
		reader.setInW_rubyPr(true);
	}

	@Override
	public void end(XML.Tag tag) {
		reader.setInW_rubyPr(false);
	}
}
