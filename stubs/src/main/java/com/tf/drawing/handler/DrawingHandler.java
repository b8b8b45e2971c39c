/* Stand-in for the outside drawing engine interface com.tf.drawing.handler.DrawingHandler: handles user input on a drawing. */
package com.tf.drawing.handler;

/**
 * Handles user input on a drawing (newer host method set).
 */
public interface DrawingHandler {
}
