package com.tf.write.model;

/**
 * A decoration drawn along text, such as the wave under a misspelt word.
 */
public interface TextDecoration extends HighlightStyle {
}
