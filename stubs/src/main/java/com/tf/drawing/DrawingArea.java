/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingArea: the older name of DrawingCanvas. */
package com.tf.drawing;

/**
 * The older name of {@link DrawingCanvas}, used by hosts of the older method set.
 */
public interface DrawingArea extends DrawingCanvas {
}
