/*
 * Queued by ComboBoxUtils.setSelectedItemSilently just ahead of a SilentResetItemTask, it puts the
 * item into the box's editor while SILENT_MODE is true instead of selecting a list entry.
 */
package com.tf.write.viewer.ui.util;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Task for setSelectedItemSilently
 */

class SelectItemTask implements java.lang.Runnable {

    final JComboBox box;
    final Object item;

    SelectItemTask(JComboBox box, Object item) {
        this.box = box;
        this.item = item;
    }

    public void run() {

        box.putClientProperty("SILENT_MODE", Boolean.TRUE);

        /* deselect combo box item */
        box.setSelectedIndex(-1);
        box.getEditor().setItem(item);

        Component c = box.getEditor().getEditorComponent();
        
        /* deselect selected string in combo editor */
        if (c instanceof JTextField) {
            JTextField tf = (JTextField)c;
            // A zero-length selection at 0 removes any highlighted text and leaves the caret at
            // the start.
            tf.select(0, 0);
        }
    }
}
