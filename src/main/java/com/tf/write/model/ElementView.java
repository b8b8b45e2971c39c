package com.tf.write.model;

/**
 * A view of the text of an element, as highlighters are given it to paint on.
 */
public interface ElementView extends TextView {
}
