/*
 * Adds one break character to the content. The tag's w:type selects a line, column or page break,
 * each marked with its own insertion type.
 */
package com.tf.write.model;

public class TextWrapHandler extends TagHandler2 {
	final XMLReader reader;
	
	public TextWrapHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void start(XML.Tag tag, AttributeSet atts) {
		super.start(tag, atts);

		AttributeSet2 ga = (AttributeSet2) atts.getAttribute(ModelUtil.XML_ATTRIBUTES);
		String str = (String) ga.getAttribute(AttributeName.wType);

		// A missing type or text-wrapping gives type 6 and a line break; column gives 5 and page
		// gives 4, and matching ignores case. Any other type keeps 6 but leaves delim null.
		int insctype = 6;
		char[] delim = null;
		if (str == null || "text-wrapping".equalsIgnoreCase(str)) {
			insctype = 6;
			delim = XMLDocument.LINE_BREAK;
		} else if ("column".equalsIgnoreCase(str)) {
			insctype = 5;
			delim = XMLDocument.COLUMN_BREAK;
		} else if ("page".equalsIgnoreCase(str)) {
			insctype = 4;
			delim = XMLDocument.PAGE_BREAK;
		}

		// The style pushed here is popped in end, so the insertion type applies only to this
		// break.
		reader.pushCharacterStyle();
		ModelUtil.setInsType(reader._charAttr, insctype);
		reader.addContent(delim, 0, 1, false);
	}

	@Override
	public void end(XML.Tag tag) {
		reader.popCharacterStyle();
	}
}
