package com.tf.write.viewer.ui.control;

import com.tf.common.control.TFSpinControl;

/**
 * JSpinner replacement. Customized to keep up our requirements almoust per
 * pixel.
 */
public class WSpinControl extends TFSpinControl {

    /**
     * true if spinner with limited values, false if increment/decrement
     */
    protected boolean valuesEnabled = false;

    /**
     * List of values for spinner with limited values
     */
    protected int[] values = null;

    /**
     * current index in values array
     */
    protected int selectedIndex = -1;

    /**
     * Constructor for increment/decrement spinner
     */
    public WSpinControl() {}

    /**
     * Sets value as text to display
     * 
     * @param value
     *            Object to display, show it's toString()
     */
    public void setDisplayValue(Object value) {
        // Only the shown text changes, and values and selectedIndex are left as they are. Value
        // must not be null, since its toString() is called.
        textField.setText(value.toString());
    }


}
