/*
 * Reads a width value from the tag's attributes through the reader and stores it in the style
 * attributes when inside a style. Inside trPr it stores it in the row attributes instead;
 * elsewhere nothing is read.
 */
package com.tf.write.model;

public class RowAttrHandler extends TagHandler2 {
	final XMLReader reader;
	/**
	 * Constructs the TagHandler object for WriteFilter
	 * 
	 * @param xmlReader
	 */
	public RowAttrHandler(final XMLReader xmlReader) {
		super(xmlReader);
		reader = xmlReader;
	}

	/**
	 * starting the tag Reader. 
	 */
	@Override
    public void startTag(final XML.Tag tag, final AttributeSet atts) {
		AttributeSet attrSet = null;
		// The style check comes first, so a tag that is both in a style and in trPr writes to the
		// style attributes.
		if (XMLReader.isInStyle(reader)) {
			attrSet = reader._styleAttr;
		} else if (XMLReader.isInTrPr(reader)) {
			attrSet = reader._rowAttr;
		}
		if (attrSet != null) {
		    final AttributeSet2 tagAtts = (AttributeSet2) atts.getAttribute(ModelUtil.ATTRIBUTE_KEY);

			final int type = XMLReader.getWidthValue(reader, tagAtts);
			ModelUtil.setAttributeValue(attrSet, type);
		}
		
	}
}
