/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.BorderLine: one border line of the export model. */
package com.tf.writefilter.xmlmodel.w;

import java.awt.Color;

/**
 * One border line (such as w:top): style code, width, distance from the text, colour and
 * shadow.
 */
public class BorderLine {

    private int type;
    private int size;
    private int space;
    private Color color;
    private boolean shadow;

    /** Sets the line style code (see {@link BorderTypes}). */
    public void setType(int type) {
        this.type = type;
    }

    /** Sets the width in eighths of a point. */
    public void setSize(int size) {
        this.size = size;
    }

    /** Sets the distance from the text in points. */
    public void setSpace(int space) {
        this.space = space;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    /** Same as {@link #setType(int)}. */
    public void setSlotIndex(int type) {
        setType(type);
    }

    /** Same as {@link #setSize(int)}. */
    public void setFromType(int size) {
        setSize(size);
    }

    /** Same as {@link #setSpace(int)}. */
    public void setId(int space) {
        setSpace(space);
    }

    /** Same as {@link #setColor(Color)}. */
    public void setDisplayState(Color color) {
        setColor(color);
    }

    /** Same as {@link #setShadow(boolean)}. */
    public void setFromSource(boolean shadow) {
        setShadow(shadow);
    }
}
