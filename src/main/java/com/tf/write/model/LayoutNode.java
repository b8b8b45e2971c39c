package com.tf.write.model;

/**
 * A node of the tree of layout views.
 */
public interface LayoutNode {
}
