/*
 * Does nothing of its own at start; at the end tag it stores the reader's text buffer contents as
 * text content in the text settings, then empties the buffer so the next element starts with no
 * text.
 */
package com.tf.write.model;

public class TextFlushHandler extends TagHandler2{
	final XMLReader reader;
		
		public TextFlushHandler(XMLReader reader) {
			super(reader);
            this.reader = reader;
		}

        @Override
        public void start(XML.Tag tag, AttributeSet aAtts) {
            super.start(tag, aAtts);
        }

        @Override
        public void end(XML.Tag tag) {
            super.end(tag);
            ModelUtil.setTextContent(XMLReader.getSettings(reader).getTextSettings(), XMLReader.getTextBuffer(reader).toString());
            // delete(0, length) clears the buffer in place, so the reader keeps appending to the
            // same object.
            XMLReader.getTextBuffer(reader).delete(0, XMLReader.getTextBuffer(reader).length());
        }
}
