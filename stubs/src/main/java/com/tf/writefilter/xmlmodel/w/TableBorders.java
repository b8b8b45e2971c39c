/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.TableBorders: the borders of a paragraph or table. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The borders of a paragraph or table: a line for each side and for the inside horizontal
 * border.
 */
public class TableBorders {

    private BorderLine top;
    private BorderLine left;
    private BorderLine bottom;
    private BorderLine right;
    private BorderLine insideHorizontal;

    /** Gives each border a new, empty line. */
    public void reset() {
        top = new BorderLine();
        left = new BorderLine();
        bottom = new BorderLine();
        right = new BorderLine();
        insideHorizontal = new BorderLine();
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

    public BorderLine getInsideHorizontal() {
        return insideHorizontal;
    }
}
