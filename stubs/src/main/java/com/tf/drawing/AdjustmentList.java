/* Stand-in for the outside drawing engine class com.tf.drawing.AdjustmentList: the adjust values of a shape. */
package com.tf.drawing;

import java.util.ArrayList;

/**
 * The adjust values (VML adj) of a shape, in order.
 */
public class AdjustmentList extends ArrayList<Integer> {

    private static final long serialVersionUID = 1L;

    private boolean custom;

    /**
     * @param custom true when the values were given for this shape, false when the shape type's
     *            defaults apply
     */
    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
