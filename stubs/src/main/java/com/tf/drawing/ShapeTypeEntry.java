/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeTypeEntry: one entry of a drawing's shape type table. */
package com.tf.drawing;

/**
 * One entry of a drawing's shape type table: an entry id and the id of the shape it belongs to.
 */
public class ShapeTypeEntry {

    final int id;
    long shapeId;

    public ShapeTypeEntry(int id) {
        this.id = id;
    }

    public void setShapeId(long shapeId) {
        this.shapeId = shapeId;
    }
}
