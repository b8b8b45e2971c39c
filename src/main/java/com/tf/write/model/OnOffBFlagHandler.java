/*
 * Applies an on/off toggle to the attribute set chosen by the reader's current context, after the
 * inherited handling. Contexts are tested in order and the first match wins; when none matches,
 * the tag changes nothing. The exact value "off" clears the toggle, and anything else, null
 * included, sets it.
 */
package com.tf.write.model;

import com.tf.write.model.XML.Tag;

class OnOffBFlagHandler extends TagHandler2 {
	final XMLReader reader;
	
	OnOffBFlagHandler(XMLReader reader) {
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
			// The delegate's value must be a Properties or this cast throws ClassCastException; a
			// null value leaves dest null, so nothing is toggled.
			dest = (Properties) XMLReader.getDelegate(reader).get(Tag.TABLE_PARAGRAPH_PROPERTIES);
		}
		else if (XMLReader.isInStyle(reader)) {
			dest = reader._styleAttr;
		}
		else if (XMLReader.isInPara(reader) && XMLReader.isInRun(reader)) {
			dest = reader._charAttr;
		}
		else if (XMLReader.isInPara(reader) && XMLReader.isInPPr(reader) && XMLReader.isInRPr(reader)) {
			dest = reader._paraBreakAttr;
		}

		if (dest != null) {
			if (attr != null && attr.equals("off")) {
				ModelUtil.setToggle(dest, false);
			} else {
				ModelUtil.setToggle(dest, true);
			}
		}
	}
}
