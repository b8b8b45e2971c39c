/*
 * Ignores the tag entirely: its two-argument applyTag is empty, bypassing the inherited version
 * and touching no reader state.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class NoOpTagHandlerB extends TagHandler2 {
	final XMLReader reader;
	
	public NoOpTagHandlerB(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs){
	}
}
