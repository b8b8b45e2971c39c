/* Replacement of the outside library class com.tf.common.control.TFComboBox: the base of the program's combo boxes. */
package com.tf.common.control;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * Base of the program's combo boxes: a Swing combo box.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class TFComboBox extends JComboBox {

    /**
     * Set by subclasses while they change the model's selection themselves (JComboBox keeps its
     * own flag private).
     */
    protected boolean selectingItem;

    public TFComboBox() {
        super();
    }

    public TFComboBox(ComboBoxModel model) {
        super(model);
    }

    public TFComboBox(Object[] items) {
        super(items);
    }

    public TFComboBox(Vector items) {
        super(items);
    }
}
