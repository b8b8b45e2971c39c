package com.tf.write.model;

/**
 * Marks the attribute keys of runs.
 */
public interface CharacterAttribute {
}
