/*
 * Ignores start tags without calling the base handler; end tags keep the inherited behavior.
 */
package com.tf.write.model;

public class NoOpHandler extends TagHandler
{
    final XMLReader reader;

    public NoOpHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void startTag(final XML.Tag tag, final AttributeSet attr) {
        // NOOP  
    }
}
