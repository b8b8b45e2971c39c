package com.tf.write.model;

/**
 * A picture bullet of the lists (w:listPicBullet): its id, the shape that draws it and its kind.
 */
public class ListItem {

    private final String id;

    private final long shapeId;

    private final int kind;

    public ListItem(String id, long shapeId, int kind) {
        this.id = id;
        this.shapeId = shapeId;
        this.kind = kind;
    }

    public String toString() {
        return "ListItem[" + id + ", shape " + shapeId + ", kind " + kind + "]";
    }
}
