/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingView: the view that shows a drawing. */
package com.tf.drawing;

/**
 * The view that shows a drawing.
 */
public interface DrawingView {
}
