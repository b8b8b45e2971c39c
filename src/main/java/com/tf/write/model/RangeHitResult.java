package com.tf.write.model;

/**
 * A hit on a whole table: its bounds and the heights of its rows, in layout units.
 */
public class RangeHitResult extends HitInfo {

    private int x;
    private int y;
    private int width;
    private int height;
    private int[] rowHeights;
    private boolean continued;

    public RangeHitResult(Element element, ErrorValue kind) {
        super(element, kind);
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int[] getRowHeights() {
        return rowHeights;
    }

    public void setRowHeights(int[] rowHeights) {
        this.rowHeights = rowHeights;
    }

    /** Whether the table goes on past this part (on the next page). */
    public boolean isContinued() {
        return continued;
    }

    public void setContinued(boolean continued) {
        this.continued = continued;
    }

    /** The table the hit is on, to resize. */
    public Element getHandle() {
        return getElement();
    }
}
