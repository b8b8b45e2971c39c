/*
 * Closes out field data gathered by the reader: at the end tag, the accumulated fldData text is
 * stored into the pending fldReset target. When no target is pending, a diagnostic stack trace is
 * printed and parsing goes on.
 */
package com.tf.write.model;

class FieldCharHandler extends TagHandler2 {
	final XMLReader xmlReader;

	FieldCharHandler(final XMLReader xmlReader) {
		super(xmlReader);
		this.xmlReader = xmlReader;
	}

	@Override
	public void startElement(XML.Tag tag, AttributeSet attrs) {
		if (xmlReader.isInFldData) {
			xmlReader.setInFldData(true);
		} else {
			new Exception("fldChar\uac00 \uc544\ub2cc \uacf3\uc5d0\uc11c fldData\uac00 \ub098\uc654\ub2e4...").printStackTrace();
		}
	}

	@Override
	public void endElement(XML.Tag tag) {
		xmlReader.setInFldData(false);
		if (xmlReader.fldReset != null) {
			xmlReader.fldReset.setData(xmlReader.fldData.toString());
			// A fresh buffer and a null target keep text from the next field from being appended
			// to this one.
			xmlReader.fldData = new StringBuffer();
			xmlReader.fldReset = null;
		} else {
			new Exception("fldChar\uac00 \uc544\ub2cc \uacf3\uc5d0\uc11c fldData\uac00 \ub098\uc654\ub2e4...").printStackTrace();
		}
	}
}
