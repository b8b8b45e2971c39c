/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeFactory: makes and keeps the shapes of an environment. */
package com.tf.drawing;

/**
 * Makes and keeps the shapes of a drawing environment; each host gives its own.
 */
public abstract class ShapeFactory {

    /** Returns the shape with the given id, or null. */
    public abstract DrawingShape findShape(int id);
}
