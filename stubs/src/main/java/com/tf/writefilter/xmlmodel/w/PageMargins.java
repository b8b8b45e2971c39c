/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.PageMargins: the page margins of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The page margins of a section (w:pgMar), in twips.
 */
public class PageMargins {

    private int top;
    private int left;
    private int bottom;
    private int right;
    private int header;
    private int footer;
    private int gutter;

    public void setTop(int top) {
        this.top = top;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public void setHeader(int header) {
        this.header = header;
    }

    public void setFooter(int footer) {
        this.footer = footer;
    }

    public void setGutter(int gutter) {
        this.gutter = gutter;
    }

    public int getTop() {
        return top;
    }

    public int getLeft() {
        return left;
    }

    public int getBottom() {
        return bottom;
    }

    public int getRight() {
        return right;
    }

    public int getHeader() {
        return header;
    }

    public int getFooter() {
        return footer;
    }

    public int getGutter() {
        return gutter;
    }
}
