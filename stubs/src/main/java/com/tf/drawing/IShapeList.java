/* Stand-in for the outside drawing engine interface com.tf.drawing.IShapeList: an ordered list of shapes. */
package com.tf.drawing;

/**
 * An ordered list of shapes; later shapes lie on top of earlier ones.
 */
public interface IShapeList {

    DrawingShape getShape(int index);

    void setShape(int index, DrawingShape shape);

    void addShape(int index, DrawingShape shape);

    void removeShape(DrawingShape shape);

    void removeShapeAt(int index);
}
