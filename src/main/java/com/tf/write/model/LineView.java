package com.tf.write.model;

/**
 * A view of one line of a paragraph.
 */
public interface LineView extends ElementView {
}
