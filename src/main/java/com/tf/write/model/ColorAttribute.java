package com.tf.write.model;

/**
 * Marks the attribute keys of colours.
 */
public interface ColorAttribute {
}
