/*
 * Sets or clears a flag value on the attribute set picked from the reader's context, after the
 * inherited handling; "off" clears it and any other or missing value sets it. Checks run in order,
 * so when the reader is both in a style and in a paragraph run, the style attributes receive the
 * flag.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

/**
 * In ParaBreak mode, send to paraBreakAttr.
 *
 */
class OnOffCharFlagHandler extends TagHandler2 {
	final XMLReader reader;
	
	OnOffCharFlagHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void applyTag(Tag tag, AttributeSet attrs) {
		super.applyTag(tag, attrs);
		
		AttributeSet2 attrSet2 = (AttributeSet2) attrs.get(ModelUtil.ATTRIBUTE_SET2_KEY);
		String attr = (String) attrSet2.get(AttributeName.wVal);
		
		AttributeSet dest = null;
		if (XMLReader.isInFootnoteRi(reader) && XMLReader.isInRPr(reader)) {
			dest = (Properties) XMLReader.getDelegate(reader).get(Tag.TABLE_PARAGRAPH_PROPERTIES);
		}
		else if (XMLReader.isInStyle(reader)) {
			dest = reader._styleAttr;
		}
		else if (XMLReader.isInPara(reader) && XMLReader.isInRun(reader)) {
			dest = reader._charAttr;
		}
		else if (XMLReader.isInPara(reader) && XMLReader.isInPPr(reader) && XMLReader.isInRPr(reader)) {
			// Reached inside a paragraph only when the reader is not in a run, because the run
			// case above is tested first.
			dest = reader._paraBreakAttr;
		}

		if (dest != null) {
			if (attr != null && attr.equals("off")) {
				ModelUtil.setFlagValue(dest, false);
			} else {
				ModelUtil.setFlagValue(dest, true);
			}
		}
	}
}
