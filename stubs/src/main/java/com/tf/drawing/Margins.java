/* Stand-in for the outside drawing engine class com.tf.drawing.Margins: the four inner margins of a box. */
package com.tf.drawing;

import java.awt.Insets;

/**
 * The four inner margins of a box.
 */
public class Margins {

    private Insets insets = new Insets(0, 0, 0, 0);

    public Insets getInsets() {
        return (Insets) insets.clone();
    }

    public void setInsets(Insets insets) {
        this.insets = (Insets) insets.clone();
    }
}
