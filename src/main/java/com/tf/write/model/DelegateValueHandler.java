/*
 * Forwards a tag's value: after the inherited handling, reads wVal from the AttributeSet2 stored
 * under ATTRIBUTE_SET2_KEY and hands it, with the tag, to the reader's delegate through
 * applyValue.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * 대리기(delegate)로 값을 넘기는 tag handler 
 *
 */
public class DelegateValueHandler extends TagHandler2 {
	final XMLReader reader;
	
	public DelegateValueHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		super.applyTag(tag, attrs);
		
		AttributeSet2 attrSet2 = (AttributeSet2) attrs.get(ModelUtil.ATTRIBUTE_SET2_KEY);
		String attr = (String) attrSet2.get(AttributeName.wVal);
		
		XMLReader.getDelegate(reader).applyValue(tag, attr);
	}
}
