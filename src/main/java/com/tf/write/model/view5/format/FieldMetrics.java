package com.tf.write.model.view5.format;

/**
 * The measures of an equation field or of one of its parts, in layout units.
 */
public class FieldMetrics {

    private int ascent;

    private int descent;

    private float width;

    public FieldMetrics() {
    }

    public int getAscent() {
        return ascent;
    }

    public void setAscent(int ascent) {
        this.ascent = ascent;
    }

    public int getDescent() {
        return descent;
    }

    public void setDescent(int descent) {
        this.descent = descent;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
