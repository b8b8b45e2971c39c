/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingFormatter: formats the shapes of a drawing. */
package com.tf.drawing;

/**
 * Formats the shapes of a drawing; the older name of a host's drawing tool.
 */
public interface DrawingFormatter {
}
