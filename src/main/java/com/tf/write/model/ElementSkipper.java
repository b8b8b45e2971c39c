package com.tf.write.model;

class ElementSkipper
	extends TagElementIterator {

	public ElementSkipper(XML.Tag tag, DocumentLimits limits) {
		super(tag, limits);
	}

	@Override
	public AttributeSet2 getElementStyle() {
		Element e = cursor.current();
		if (e != null) {
			return e.getAttributes();
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		return String.valueOf(cursor.current());
	}

	@Override
	public void advance() {
		skipElement(cursor);
		while (isValid()) {
			/*
			 * Break early if the current tag is the one we want.
			 */
			if ((cursor.current().getStart() >= endOffset) && (cursor.current().getAttributes().getAttribute(ModelUtil.NAME_ATTRIBUTE) == tag)) {
				skipSiblings();
				break;
			}
			skipElement(cursor);
		}
	}

	@Override
	void skipElement(ElementCursor cursor) {
		cursor.next();
		while (cursor.current() != null) {
			/*
			 * Break early if the current tag is the one we want.
			 */
			if (cursor.current().getAttributes().getAttribute(ModelUtil.NAME_ATTRIBUTE) == tag) {
				break;
			}
			cursor.next();
		}
	}

	@Override
	void skipSiblings() {
		AttributeSet2 as = getElementStyle();
		endOffset = cursor.current().getEnd();
		ElementCursor skipCursor = (ElementCursor) cursor.clone();
		skipElement(skipCursor);
		while (skipCursor.current() != null) {
			Element e = skipCursor.current();
			AttributeSet2 as1 = e.getAttributes();
			if ((as1 == null) || (!as1.equals(as))) {
				// this element is a different format, we are done.
				break;
			}
			endOffset = e.getEnd();
			skipElement(skipCursor);
		}
	}
}
