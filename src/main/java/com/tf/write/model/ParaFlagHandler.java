/*
 * Sets or clears the paragraph flag from w:val on one attribute set chosen by the reader's current
 * state. "off" clears the flag and any other or missing value sets it. When no state matches,
 * nothing changes.
 */
package com.tf.write.model;

class ParaFlagHandler extends TagHandler2 {
	final XMLReader xmlReader;

	ParaFlagHandler(final XMLReader xmlReader) {
		super(xmlReader);
		this.xmlReader = xmlReader;
	}

	@Override
	public void startElement(XML.Tag tag, AttributeSet attrs) {
		super.startElement(tag, attrs);
		AttributeSet pr = null;
		final AttributeSet2 attr = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES);
		final String v = (String) attr.getAttribute(AttributeName.wVal);

		// Conditions are checked in order and the first match wins: the rPr entry of the shape
		// properties in a section, then the style being read, then _charAttr, then _paraBreakAttr.
		if (xmlReader.isSectPr && xmlReader.isParaMarkAutoFramePr) {
			pr = (Properties) xmlReader._shapePropAttr.getAttribute(XML.Tag.rPr);

		}
		else if (xmlReader.paraStyleFlag) {
			pr = xmlReader._styleAttr;
		}
		else if (xmlReader.paraAtt_flag && xmlReader.paraMarkAutoFramePr_flag) {
			pr = xmlReader._charAttr;
		}
		else if (xmlReader.paraAtt_flag
				&& xmlReader.is_rPr_keepWithNext
				&& xmlReader.isParaMarkAutoFramePr) {
			pr = xmlReader._paraBreakAttr;
		}

		if (pr != null) {
			if (v != null && v.equals("off")) {
				ModelUtil.setParaFlag(pr, false);
			} else {
				ModelUtil.setParaFlag(pr, true);
			}
		}
	}
}
