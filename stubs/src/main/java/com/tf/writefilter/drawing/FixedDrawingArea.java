/* Stand-in for the outside drawing engine class com.tf.writefilter.drawing.FixedDrawingArea: a drawing area of fixed bounds. */
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

import com.tf.drawing.DrawingArea;

/**
 * The older name of {@link SimpleDrawingCanvas}: a drawing area that covers one fixed rectangle.
 */
public class FixedDrawingArea extends SimpleDrawingCanvas implements DrawingArea {

    public FixedDrawingArea(Rectangle bounds) {
        super(bounds);
    }
}
