/*
 * At element end, appends the text gathered in the reader's mutable buffer to the current
 * paragraph content, then empties the buffer.
 */
package com.tf.write.model;

/**
 * Insert text to the document.
 */
public class TextTagHandler extends TagHandler2 {

    final XMLReader reader;
    public TextTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startElement(XML.Tag tag, AttributeSet set) {
        super.startElement(tag, set);
    }

    /** Insert the collected text to the document. */
    @Override
    public void endElement(XML.Tag tag) {
        super.endElement(tag);

        ModelUtil.appendText(reader._paraAttr.getContent(), reader._mutableString.toString());
        // Emptying the buffer keeps the next text element from appending this text a second time.
        reader._mutableString.delete(0, reader._mutableString.length());
    }
}
