/* Stand-in for the outside drawing engine class com.tf.drawing.EztTextBox: an inline text box shape. */
package com.tf.drawing;

/**
 * An inline text box (VML type 202). Its text is laid out by the host; the engine paints its frame.
 */
public class EztTextBox extends Shape {

    private String eqn;

    public EztTextBox() {
        super(202);
    }

    /** Sets the VML eqn value of the text box. */
    public void setEqn(String eqn) {
        this.eqn = eqn;
    }
}
