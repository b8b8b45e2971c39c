/* Stand-in for the outside drawing engine interface com.tf.drawing.LayoutEnvironment: how a host lays out text in shapes. */
package com.tf.drawing;

/**
 * How a host lays out the text inside shapes.
 */
public interface LayoutEnvironment {
}
