/*
 * Applies the tag's attributes through the reader's margin path with arguments 4 and 0, whatever
 * scope the reader is in.
 */
package com.tf.write.model;

public class SpacingHandler extends TagHandler2
{
    final XMLReader reader;

    public SpacingHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        TagAttributes tagAttr = (TagAttributes) attr.getAttribute(ModelUtil.TAG_ATTRIBUTES);
        reader.applyMargins(tagAttr, 4, 0);
    }
}
