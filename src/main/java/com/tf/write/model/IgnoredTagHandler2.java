/*
 * Does nothing when a tag opens and skips the base handler's beginTag as well.
 */
package com.tf.write.model;

public class IgnoredTagHandler2 extends TagHandler2 {

    final XMLReader reader;

    public IgnoredTagHandler2(XMLReader reader) {
        super(reader);
        this.reader = reader;
    }

    @Override
    public void beginTag(XML.Tag t, AttributeSet attr) {
    }

}
