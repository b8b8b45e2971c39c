/* Stand-in for the outside drawing engine class com.tf.drawing.AutoShape: a shape of a preset VML type. */
package com.tf.drawing;

/**
 * A shape of a preset VML type, such as a line (20).
 */
public class AutoShape extends Shape {

    public AutoShape(int shapeType) {
        super(shapeType);
        if (shapeType == 20) {
            setFillColor(null);
        }
    }
}
