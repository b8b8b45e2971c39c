/* Stand-in for the outside drawing engine class com.tf.writefilter.drawing.SimpleDrawingCanvas: a drawing canvas of fixed bounds. */
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

import com.tf.drawing.DrawingCanvas;

/**
 * A canvas that covers one fixed rectangle.
 */
public class SimpleDrawingCanvas implements DrawingCanvas {

    private final Rectangle bounds;

    public SimpleDrawingCanvas(Rectangle bounds) {
        this.bounds = new Rectangle(bounds);
    }

    public Rectangle getBounds() {
        return new Rectangle(bounds);
    }
}
