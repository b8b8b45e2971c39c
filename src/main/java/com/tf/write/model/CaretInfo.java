package com.tf.write.model;

/**
 * Where a range of the text lies on its page, in layout units.
 */
public class CaretInfo {

    public int x;

    public int y;

    public int width;

    public int height;

    public CaretInfo() {
    }

    public CaretInfo(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
