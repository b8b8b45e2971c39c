/*
 * Ignores both start and end tags and skips the base handler's processing, so the element has no
 * effect.
 */
package com.tf.write.model;

class EmptyTagHandler extends TagHandler2
{
    final XMLReader reader;

    EmptyTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }
    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) { }
    @Override
    public void endTag(final XML.Tag tag) {} 
}
