/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.ColumnSetting: one text column of a section. */
package com.tf.writefilter.xmlmodel.w;

/**
 * One text column of a section (w:col): its width and the space after it, in twips.
 */
public class ColumnSetting {

    private int width;
    private int spacing;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }
}
