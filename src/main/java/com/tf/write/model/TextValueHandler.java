/*
 * On the end tag, stores the reader's text buffer as the text value of the current context's value
 * attributes. It then empties the buffer so the next value starts fresh.
 */
package com.tf.write.model;

public class TextValueHandler extends TagHandler2
{
    final XMLReader reader;

    public TextValueHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        super.startTag(tag, attr);
    }

    @Override
    public void endTag(final XML.Tag tag) {
        super.endTag(tag);
        ModelUtil.setTextValue(reader._cx.getValueAttributes(), reader._textBuffer.toString());
        reader._textBuffer.delete(0, reader._textBuffer.length());
    }
}
