/* Stand-in for the outside drawing engine interface com.tf.drawing.handler.SelectionHandler: handles shape selection on a drawing. */
package com.tf.drawing.handler;

/**
 * Handles shape selection on a drawing (older host method set).
 */
public interface SelectionHandler {
}
