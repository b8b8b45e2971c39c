package com.tf.write.model.view5.formatInfo;

/**
 * An entry of a format chain that records the width the lines were broken for.
 */
public class FormatInfoWidth extends FormatInfoBase {

    private int width;

    public FormatInfoWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "width " + width;
    }
}
