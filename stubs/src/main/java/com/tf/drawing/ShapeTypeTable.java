/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeTypeTable: a drawing's table of shape type entries. */
package com.tf.drawing;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawing's table of shape type entries, one at most per shape.
 */
public class ShapeTypeTable {

    private final List<ShapeTypeEntry> entries = new ArrayList<ShapeTypeEntry>();

    public int getCount() {
        return entries.size();
    }

    public void add(ShapeTypeEntry entry) {
        entries.add(entry);
    }

    /** Returns the entry of the given shape, or null. */
    public ShapeTypeEntry find(long shapeId) {
        for (ShapeTypeEntry entry : entries) {
            if (entry.shapeId == shapeId) {
                return entry;
            }
        }
        return null;
    }
}
