/* Stand-in for the outside drawing engine interface com.tf.drawing.DrawingCanvas: the area a drawing is made on. */
package com.tf.drawing;

import java.awt.Rectangle;

/**
 * The area a drawing is made on.
 */
public interface DrawingCanvas {

    /** Returns the canvas rectangle in drawing units. */
    Rectangle getBounds();
}
