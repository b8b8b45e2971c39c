/*
 * Hands the tag's AttributeSet2 to XMLReader.applyListLevel with the fixed argument 6; unlike
 * several sibling handlers, it does not run the inherited applyTag first.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

public class ListLevelHandler extends TagHandler2 {
	final XMLReader reader;
	
	public ListLevelHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		AttributeSet2 attrSet2 = (AttributeSet2) attrs.get(ModelUtil.ATTRIBUTE_SET2_KEY);
		XMLReader.applyListLevel(reader, attrSet2, 6);
	}

}
