package com.tf.write.model;

/**
 * The list numbering of a paragraph as the table and delete actions keep it while they change
 * the paragraph; the same as a CharStyle, whose copy it is.
 */
public class ListFormat extends CharStyle {

    public ListFormat(CharStyle source) {
        super(source);
    }
}
