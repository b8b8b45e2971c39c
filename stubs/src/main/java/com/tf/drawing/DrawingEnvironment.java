/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingEnvironment: the setting a host gives its drawings. */
package com.tf.drawing;

/**
 * The setting (shape factories, layout, renderer) a host gives its drawings.
 */
public interface DrawingEnvironment {
}
