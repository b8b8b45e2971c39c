/* Part of the replacements of the outside library classes PageBorders and TableBorders: the lines of the four sides they share. */
package com.tf.writefilter.xmlmodel.w;

/**
 * Borders with a line for each side of a box.
 */
public abstract class SideBorders {

    private BorderLine top;
    private BorderLine left;
    private BorderLine bottom;
    private BorderLine right;

    /** Gives each side a new, empty line. */
    void newSides() {
        top = new BorderLine();
        left = new BorderLine();
        bottom = new BorderLine();
        right = new BorderLine();
    }

    public BorderLine getTop() {
        return top;
    }

    public BorderLine getLeft() {
        return left;
    }

    public BorderLine getBottom() {
        return bottom;
    }

    public BorderLine getRight() {
        return right;
    }
}
