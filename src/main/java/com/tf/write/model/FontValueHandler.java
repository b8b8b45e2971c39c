/*
 * Captures font names: after the inherited handling, and only while isInFont holds, the wVal of
 * the tag's AttributeSet2 is stored under FONT_NAME in the reader's font attributes; tags without
 * attributes are ignored.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class FontValueHandler extends TagHandler2 {
	final XMLReader reader;
	
	FontValueHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag) {
		// Non-Op, but don't call superclass.
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		super.applyTag(tag, attrs);

		if (XMLReader.isInFont(reader)) {
			AttributeSet2 attrSet2 = (AttributeSet2) attrs.get(ModelUtil.ATTRIBUTE_SET2_KEY);
			Object fontName = attrSet2.get(AttributeName.wVal);
			reader._fontAttr.set(Tag.FONT_NAME, fontName);
		}
	}
}
