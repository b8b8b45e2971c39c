/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.ColumnSetting: one text column of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * One text column of a section (w:col): its width and the space after it, in twips (the last
 * column may have no space after it).
 */
public class ColumnSetting {

    private int width;
    private Integer spacing;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public int getWidth() {
        return width;
    }

    /** The space after the column, or null when none was set. */
    public Integer getSpacing() {
        return spacing;
    }
}
