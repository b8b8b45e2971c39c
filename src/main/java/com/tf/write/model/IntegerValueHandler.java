/*
 * On the end tag, parses the reader's text buffer as an integer into the current context's value
 * attributes, then empties the buffer.
 */
package com.tf.write.model;

public class IntegerValueHandler extends TagHandler2
{
    final XMLReader reader;

    public IntegerValueHandler(XMLReader reader) {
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
        // Empty or non-numeric text makes parseInt throw NumberFormatException.
        ModelUtil.setIntValue(reader._cx.getValueAttributes(), Integer.parseInt(reader._textBuffer.toString()));
        reader._textBuffer.delete(0, reader._textBuffer.length());
    }
}
