/*
 * Passes block start and end tags to the reader's blockOpen and blockClose, after the base
 * start-tag processing.
 */
package com.tf.write.model;

public class BlockTagHandler extends TagHandler2
{
    final XMLReader reader;

    public BlockTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        super.startTag(tag, attr);
        reader.blockOpen(tag, attr);
    }

    @Override
    public void endTag(final XML.Tag tag) {
        // Closing calls only blockClose, without the base endTag.
        reader.blockClose(tag);
    }
}
