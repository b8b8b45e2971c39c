package com.tf.write.model;

public class TextFlushHandler extends TagHandler2{
	final XMLReader reader;
		
		public TextFlushHandler(XMLReader outerClass) {
			super(outerClass);
            this.reader = outerClass;
		}

        @Override
        public void start(XML.Tag tag, AttributeSet aAtts) {
            super.start(tag, aAtts);
        }

        @Override
        public void end(XML.Tag tag) {
            super.end(tag);
            // The text is copied out before the buffer is cleared; reversing these would store an
            // empty string.
            ModelUtil.setTextContent(XMLReader._access$1600(reader).getTextSettings(), XMLReader._access$1700(reader).toString());
            XMLReader._access$1700(reader).delete(0, XMLReader._access$1700(reader).length());
        }
}
