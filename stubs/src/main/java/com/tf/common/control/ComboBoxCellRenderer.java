/* Replacement of the outside library class com.tf.common.control.ComboBoxCellRenderer: the cell renderer of the program's combo boxes. */
package com.tf.common.control;

import javax.swing.DefaultListCellRenderer;

/**
 * Draws the items of a combo box as labels, as Swing's default renderer does.
 */
@SuppressWarnings("serial")
public class ComboBoxCellRenderer extends DefaultListCellRenderer {
}
