/*
 * Does nothing when a tag opens and skips the base handler's beginTag as well.
 */
package com.tf.write.model;

public class IgnoreTagHandler extends TagHandler2 {

    final XMLReader reader;

    public IgnoreTagHandler(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr) {
    }

}
