/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeListChange: one change of a shape list. */
package com.tf.drawing;

/**
 * One change of a shape list: type 0 = a shape was added, 1 = removed, 2 = replaced. For a
 * replacement the shape is the one that was there before.
 */
public class ShapeListChange {

    private final int type;
    private final IShapeList shapeList;
    private final int index;
    private final DrawingShape shape;

    public ShapeListChange(int type, IShapeList shapeList, int index, DrawingShape shape) {
        this.type = type;
        this.shapeList = shapeList;
        this.index = index;
        this.shape = shape;
    }

    public int getType() {
        return type;
    }

    public IShapeList getShapeList() {
        return shapeList;
    }

    public int getIndex() {
        return index;
    }

    public DrawingShape getShape() {
        return shape;
    }
}
