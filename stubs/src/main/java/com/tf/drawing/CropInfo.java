/* Stand-in for the outside drawing engine class com.tf.drawing.CropInfo: how much of each side of a picture is cut off. */
package com.tf.drawing;

/**
 * How much of each side of a picture is cut off, as a fraction of the picture's size.
 */
public class CropInfo {

    double top;
    double bottom;
    double left;
    double right;

    public double getTop() {
        return top;
    }

    public double getBottom() {
        return bottom;
    }

    public double getLeft() {
        return left;
    }

    public double getRight() {
        return right;
    }

    public void setTop(double top) {
        this.top = top;
    }

    public void setBottom(double bottom) {
        this.bottom = bottom;
    }

    public void setLeft(double left) {
        this.left = left;
    }

    public void setRight(double right) {
        this.right = right;
    }
}
