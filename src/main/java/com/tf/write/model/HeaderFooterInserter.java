/*
 * Builds an XML fragment for an empty header or footer of the requested type and hands it to the
 * inherited fragment insertion. When the range's last child is already section properties, the
 * fragment goes in at that child's start within the section-properties context; otherwise it goes
 * at the range's end wrapped in its own section-properties element.
 */
package com.tf.write.model;

import java.io.UnsupportedEncodingException;

public class HeaderFooterInserter extends DocumentInsertAction {

	public HeaderFooterInserter() {
		super("InsertHeaderFooter");
	}

	public void insert(DocumentEditor ed, Element range, XML.Tag type,
			int typeFlags) {
		String before = "";
		String after = "";
		XML.Tag[] context = new XML.Tag[1];
		int position;

		// findPrecedingHeader only looks at the last child of the range; section properties
		// earlier in the range are not considered.
		position = findPrecedingHeader(range);
		if (position > -1) {
			insertIndex = position;
			setAtParentEnd(false);
			context[0] = XML.Tag.SECT_PR;
			fieldTag = type;
		} else {
			// With no section properties yet, the insert goes at the range end, and setRangeFrom
			// decides whether that end is also the parent's end.
			insertIndex = range.getEnd();
			setRangeFrom(range);
			setInline(false);
			context[0] = XML.Tag.SECTION;
			fieldTag = XML.Tag.SECT_PR;
			before = "<w:sectPr>";
			after = "</w:sectPr>";
		}
		fieldTags = context;

		StyleSheet stylesheet = ((XMLDocument)ed.getDocument()).getStyleSheet();
		String ns = null, tag = null, styleID = null;
		// The paragraph style is the style sheet's "header" or "footer" style; if the sheet has
		// none, the literal IDs "Header" or "Footer" are used.
		if (type == XML.Tag.HDR) {
			tag = "w:hdr";
			Properties style = stylesheet.getStyleByName("header");
			styleID = style != null ? style.getStyleId() : "Header";
			ns = "</w:hdr>";
		} else {
			tag = "w:ftr";
			Properties style = stylesheet.getStyleByName("footer");
			styleID = style != null ? style.getStyleId() : "Footer";
			ns = "</w:ftr>";

		}
		String t_val = null;
		// typeFlags 2 gives "even" and 4 gives "first"; any other value, including 0 or a
		// combination such as 6, gives "odd".
		switch (typeFlags) {
		case 2:
			t_val = "even";
			break;
		case 4:
			t_val = "first";
			break;
		default:
			t_val = "odd";
		}

		// For a footer with flag 4 and no existing section properties, this yields the start
		// marker, w:sectPr, w:ftr with w:type="first", one paragraph with the footer style and
		// empty run properties, then the closing tags and end marker.
		StringBuffer b = new StringBuffer("<?StartFragment?>");
		b.append(before);
		b.append("<");
		b.append(tag);
		b.append(" w:type=\"");
		b.append(t_val);
		b.append("\">");
		b.append("<w:p>");
		b.append("<w:pPr>");
		b.append("<w:pStyle w:val=\"");
		b.append(styleID);
		b.append("\" />");
		b.append("<w:rPr>");
		b.append("</w:rPr>");
		b.append("</w:pPr>");
		b.append("</w:p>");
		b.append(ns);
		b.append(after);
		b.append("<?endFragment?>");

		try {
			super.insertFragment(b.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			
		}
	}

	/** Looks for a section-properties element as the last child of the given element.
	 * @return  Returns -1 if there is none, and the start of that child if found.
	 */
	private static int findPrecedingHeader(Element e) {
		int childcount = e.getChildCount();
		if (childcount > 0) {
			e = e.getChild(childcount - 1);
			if (e.getAttributes().getAttribute(ModelUtil.TAG_KEY) == XML.Tag.SECT_PR) {
				return e.getStart();
			}
		}
		return -1;
	}

	public void setRangeFrom(Element ele) {
		// The insert counts as at the parent's end only when the element ends exactly where its
		// parent ends.
		setAtParentEnd(ele.getParent().getEnd() == ele.getEnd());
	}
}
