package com.tf.write.model;

import com.tf.drawing.LayoutEnvironment;

/**
 * How the word processor lays out the text in its shapes: with its own text layout, so the
 * drawing engine is asked for nothing more.
 */
public class WriteLayoutEnvironment implements LayoutEnvironment {
}
