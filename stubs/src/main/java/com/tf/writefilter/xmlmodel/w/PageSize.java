/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.PageSize: the page size of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The page size of a section (w:pgSz): width and height in twips, orientation (0 portrait, 1
 * landscape) and paper code (see {@link PaperSizes}).
 */
public class PageSize {

    private int width;
    private int height;
    private int orientation;
    private int paperType;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrientation() {
        return orientation;
    }
}
