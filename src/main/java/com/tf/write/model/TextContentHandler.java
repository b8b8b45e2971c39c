/*
 * At each end tag, stores the text gathered in the reader's text buffer in the settings' text
 * target. It then empties the buffer so the next element starts with none.
 */
package com.tf.write.model;

public class TextContentHandler extends TagHandler2 {
	final XMLReader reader;
	public TextContentHandler(XMLReader reader) {
		super(reader);
		this.reader = reader;
	}

	@Override
	public void startElement(XML.Tag xtag, TagAttributes attr) {
		super.startElement(xtag, attr);
	}

	@Override
	public void endElement(XML.Tag wIndex) {
		super.endElement(wIndex);

		ModelUtil.setAttr(XMLReader.getSettings(reader).getTextTarget(), XMLReader.getTextBuffer(reader).toString());

		XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader)
				.length());
	}
}
