/* Stand-in for the outside drawing engine class com.tf.drawing.ShapeHandle: one VML shape handle. */
package com.tf.drawing;

/**
 * One VML shape handle (v:h): where it sits and how it moves.
 */
public class ShapeHandle {

    /** 0 = moves in x, 1 = in y, 2 = in both, 3 = polar. */
    private int type;
    private HandleValue x;
    private HandleValue y;
    private HandleValue polarX;
    private HandleValue polarY;
    private boolean switchAxes;

    public void setType(int type) {
        this.type = type;
    }

    public void setX(HandleValue x) {
        this.x = x;
    }

    public void setY(HandleValue y) {
        this.y = y;
    }

    public void setPolarX(HandleValue polarX) {
        this.polarX = polarX;
    }

    public void setPolarY(HandleValue polarY) {
        this.polarY = polarY;
    }

    /** Sets whether the handle's axes swap when the shape is taller than wide. */
    public void setSwitch(boolean switchAxes) {
        this.switchAxes = switchAxes;
    }
}
