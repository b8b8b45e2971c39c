/*
 * Writes a value resolved through XMLReader.resolveStyleValue into the style attributes when
 * inside a style, otherwise into the row attributes when isInTrPr holds, and ignores the tag
 * elsewhere. The AttributeSet2 is looked up only after a destination is found, and the inherited
 * applyTag is never called.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class StyleOrRowValueHandler extends TagHandler2 {
	final XMLReader reader;
	
	public StyleOrRowValueHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		AttributeSet dest = null;
		if (XMLReader.isInStyle(reader)) {
			dest = reader._styleAttr;
		}else if (XMLReader.isInTrPr(reader)) {
			dest = reader._rowAttr;
		}

		if (dest != null) {
			AttributeSet2 attrSet2 = (AttributeSet2) attrs.get(ModelUtil.ATTRIBUTE_SET2_KEY);
			String attr = (String) attrSet2.get(AttributeName.wVal);
			
			ModelUtil.setValue(dest, XMLReader.resolveStyleValue(reader, attr));
		}
	}
}
