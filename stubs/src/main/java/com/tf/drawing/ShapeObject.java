/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeObject: a shape read from a VML element such as v:arc. */
package com.tf.drawing;

/**
 * A shape read from a VML element of its own, such as v:arc (type 19).
 */
public class ShapeObject extends Shape {

    public ShapeObject(int shapeType) {
        super(shapeType);
    }
}
