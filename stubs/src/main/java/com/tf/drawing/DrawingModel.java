/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingModel: the drawing of a host of the older method set. */
package com.tf.drawing;

/**
 * The drawing of a host of the older method set.
 */
public interface DrawingModel {
}
