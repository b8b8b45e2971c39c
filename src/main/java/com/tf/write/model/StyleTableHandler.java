/*
 * Sets a flag on the style or table attributes currently being built when the element's wVal
 * equals a fixed entry of the value names. The reader's shared state chooses the target.
 */
package com.tf.write.model;

public class StyleTableHandler extends TagHandler2 {
	final XMLReader reader;

	public StyleTableHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void handle(XML.Tag tag, AttributeSet attrs) {
		final AttributeSet src;
		// A style being parsed takes precedence over a table. With neither open, src stays null
		// and the element is ignored.
		if (this.reader._inStyle) {
			src = this.reader._styleAttr;
		} else if (this.reader._inTable) {
			src = this.reader._tableAttr;
		} else {
			src = null;
		}
		if (null != src) {
			final AttributeSet2 attrs2 = (AttributeSet2) attrs.getAttribute(ModelUtil.ATTRIBUTES_KEY);
			final String wVal = (String) attrs2.getAttribute(AttributeName.wVal);
			if (null != wVal) {
				if (wVal.equals(ModelUtil.VALUE_NAMES[1])) {
					ModelUtil.setFlag(src, true);
				}
			}
		}
	}
}
