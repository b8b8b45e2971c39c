package com.tf.write.model;

/**
 * Where a floating table stands (w:tblpPr): its distances from the text around it (twips, in the
 * order top, bottom, left, right), the anchors its position is measured from, and the position
 * given by a base alignment or by a distance.
 */
public class TablePosition {

    /** w:vertAnchor and w:horzAnchor */
    public static final String[] ANCHORS = {"text", "margin", "page"};

    /** w:tblpXSpec and w:tblpYSpec */
    public static final String[] ALIGNMENTS = {"left", "center", "right", "inside", "outside",
        "top", "bottom", "inline"};

    private final int[] margins = new int[4];

    private int verticalAnchor;

    private int horizontalAnchor;

    private int verticalBase = -1;

    private int horizontalBase = -1;

    private int verticalPosition;

    private int horizontalPosition;

    private boolean verticalPositionSet;

    private boolean horizontalPositionSet;

    public void setMargin(int side, int twips) {
        margins[side] = twips;
    }

    public void setVerticalAnchor(int anchor) {
        verticalAnchor = anchor;
    }

    public void setHorizontalAnchor(int anchor) {
        horizontalAnchor = anchor;
    }

    public void setVerticalBase(int base) {
        verticalBase = base;
    }

    public void setHorizontalBase(int base) {
        horizontalBase = base;
    }

    public void setVerticalPosition(int twips, boolean set) {
        verticalPosition = twips;
        verticalPositionSet = set;
    }

    public void setHorizontalPosition(int twips, boolean set) {
        horizontalPosition = twips;
        horizontalPositionSet = set;
    }

    /** The anchor of the horizontal position: 0 the text, 1 the margin, 2 the page, 3 the column. */
    public int getHorizontalAnchor() {
        return horizontalAnchor;
    }

    /** The anchor of the vertical position: 0 the text, 1 the margin, 2 the page, 3 the column. */
    public int getVerticalAnchor() {
        return verticalAnchor;
    }

    /** The distance of the left edge from the horizontal anchor (w:tblpX), or null when none is given. */
    public Integer getHorizontalPosition() {
        return horizontalPositionSet ? Integer.valueOf(horizontalPosition) : null;
    }

    /** The distance of the top edge from the vertical anchor (w:tblpY), or null when none is given. */
    public Integer getVerticalPosition() {
        return verticalPositionSet ? Integer.valueOf(verticalPosition) : null;
    }

    public String toString() {
        return "TablePosition[" + java.util.Arrays.toString(margins) + ", anchors " + verticalAnchor + "/"
                + horizontalAnchor + ", base " + verticalBase + "/" + horizontalBase + ", at "
                + (verticalPositionSet ? verticalPosition : "-") + "/"
                + (horizontalPositionSet ? horizontalPosition : "-") + "]";
    }
}
