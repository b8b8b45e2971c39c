/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.TableBorders: the borders of a paragraph or table. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The borders of a paragraph or table: a line for each side and for the inside horizontal
 * border.
 */
public class TableBorders extends SideBorders {

    private BorderLine insideHorizontal;

    /** Gives each border a new, empty line. */
    public void reset() {
        newSides();
        insideHorizontal = new BorderLine();
    }

    public BorderLine getInsideHorizontal() {
        return insideHorizontal;
    }
}
