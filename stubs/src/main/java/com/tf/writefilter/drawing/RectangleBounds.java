/* Stand-in for the outside drawing engine class com.tf.writefilter.drawing.RectangleBounds: a shape's bounds as a rectangle. */
package com.tf.writefilter.drawing;

import java.awt.Rectangle;

/**
 * Bounds of a shape given as one rectangle, in the units of whoever made it.
 */
public class RectangleBounds {

    private final Rectangle rectangle;

    public RectangleBounds(Rectangle rectangle) {
        this.rectangle = new Rectangle(rectangle);
    }

    /** Returns a copy of the rectangle. */
    public Rectangle getRectangle() {
        return new Rectangle(rectangle);
    }
}
