/*
 * Runs the inherited tag handling. Then, only while the reader is inside a run, it sets the
 * character flag on the reader's run attributes and adds placeholder content.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class CharStyleEnableHandler extends TagHandler2 {
	final XMLReader reader;
	
	CharStyleEnableHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		super.applyTag(tag, attrs);
		
		if (XMLReader.isInRun(reader)) {
			ModelUtil.setCharFlag(reader._charAttr, true);
			// Inserts a single placeholder character.
			reader.addContent(XMLDocument.PLACEHOLDER_CONTENT, 0, 1);
		}
	}
}
