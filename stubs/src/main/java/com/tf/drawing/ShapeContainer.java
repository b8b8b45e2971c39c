/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeContainer: a group or layer that holds shapes. */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A group shape, or a layer of a drawing, holding shapes in order. The bounds of the shapes of a
 * group are in the same units as the group's bounds.
 */
public class ShapeContainer extends Shape implements IShapeList {

    private List<DrawingShape> shapes = new ArrayList<DrawingShape>();
    private Drawing owner;

    public ShapeContainer() {
    }

    /** Makes a layer of the given drawing. */
    ShapeContainer(Drawing owner) {
        this.owner = owner;
    }

    @Override
    public Drawing getOwner() {
        return owner != null ? owner : super.getOwner();
    }

    /** Returns the number of shapes held directly. */
    public int getShapeCount() {
        return shapes.size();
    }

    public DrawingShape getShape(int index) {
        return shapes.get(index);
    }

    public void setShape(int index, DrawingShape shape) {
        release(shapes.set(index, shape));
        shape.parent = this;
    }

    public void addShape(int index, DrawingShape shape) {
        shapes.add(index, shape);
        shape.parent = this;
    }

    public void removeShape(DrawingShape shape) {
        if (shapes.remove(shape)) {
            release(shape);
        }
    }

    public void removeShapeAt(int index) {
        release(shapes.remove(index));
    }

    /**
     * Finds a shape by id among the shapes held here and, depth first, in the groups among them.
     * Returns null when there is none.
     */
    public DrawingShape findShape(long id) {
        for (DrawingShape shape : shapes) {
            if (shape.getId() == id) {
                return shape;
            }
            if (shape instanceof ShapeContainer) {
                DrawingShape found = ((ShapeContainer) shape).findShape(id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Returns a copy of this group holding copies of its shapes. */
    @Override
    public DrawingShape copy() {
        ShapeContainer copy = (ShapeContainer) super.copy();
        copy.shapes = new ArrayList<DrawingShape>();
        for (DrawingShape shape : shapes) {
            copy.addShape(copy.shapes.size(), shape.copy());
        }
        return copy;
    }

    private void release(DrawingShape shape) {
        if (shape.parent == this) {
            shape.parent = null;
        }
    }
}
