/* Stand-in for the outside drawing engine class com.tf.drawing.HitInfo: what a mouse point hit on a drawing. */
package com.tf.drawing;

import java.util.Collection;

/**
 * What a mouse point hit on a drawing: a kind (-1 = nothing; other values are the hit tester's
 * own kinds), the shape hit, and the selection it was tested against.
 */
public class HitInfo {

    private final DrawingShape shape;
    private final int type;
    private final Collection<?> selection;

    /**
     * @param shape the shape hit, or null
     * @param type the kind of hit, -1 when nothing was hit
     * @param selection the shapes selected when the hit was tested, or null
     */
    public HitInfo(DrawingShape shape, int type, Collection<?> selection) {
        this.shape = shape;
        this.type = type;
        this.selection = selection;
    }

    public int getType() {
        return type;
    }

    public DrawingShape getShape() {
        return shape;
    }

    /** Tells whether the shape hit is among the selected shapes. */
    public boolean isSelected() {
        return shape != null && selection != null && selection.contains(shape);
    }
}
