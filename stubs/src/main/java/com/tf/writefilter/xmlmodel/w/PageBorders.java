/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.PageBorders: the page borders of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The page borders of a section (w:pgBorders): a line for each side, on which pages they show
 * (w:display) and what their distance is measured from (w:offset-from).
 */
public class PageBorders extends SideBorders {

    private int display;
    private int offsetFrom;

    /** Gives each side a new, empty line. */
    public void init() {
        newSides();
    }

    /** 0 all pages, 1 first page only, 2 all pages but the first. */
    public void setDisplay(int display) {
        this.display = display;
    }

    /** 0 from the text, 1 from the page edge. */
    public void setOffsetFrom(int offsetFrom) {
        this.offsetFrom = offsetFrom;
    }
}
