/*
 * Accepts a tag and does nothing with it, because the two-argument applyTag is overridden empty
 * and never calls the inherited handling.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class NoOpTagHandlerC extends TagHandler2 {
	final XMLReader reader;
	
	public NoOpTagHandlerC(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs){
	}
}
