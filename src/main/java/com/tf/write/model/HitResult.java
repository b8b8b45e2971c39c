package com.tf.write.model;

/**
 * A hit whose row is found after the hit itself: the row and the y its top lies at, in layout
 * units.
 */
public class HitResult extends HitInfo {

    private Element row;

    private int rowY;

    private boolean resolved;

    public HitResult(Element element, ErrorValue kind) {
        super(element, kind);
    }

    public void setRow(Element row) {
        this.row = row;
        resolved = false;
    }

    public Element getRow() {
        return row;
    }

    public void setRowY(int rowY) {
        this.rowY = rowY;
        resolved = false;
    }

    /**
     * Takes the row and its y set since the last update.
     */
    public void update() {
        resolved = row != null;
    }

    /**
     * Whether the row of the hit is known.
     */
    public boolean isResolved() {
        return resolved;
    }

    /**
     * The top of the row hit, in layout units.
     */
    public int getTop() {
        return rowY;
    }
}
