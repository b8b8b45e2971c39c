/*
 * Queued directly after a SelectItemTask, so the event queue runs it after that edit, and only
 * then SILENT_MODE goes back to false.
 */
package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 * Task for setSelectedItemSilently, reset silent mode
 */

class SilentResetItemTask implements java.lang.Runnable  {

    final JComboBox box;
    final Object item;

    SilentResetItemTask(JComboBox box, Object item) {
        this.box = box;
        this.item = item;
    }

    public void run() {
        box.putClientProperty("SILENT_MODE", Boolean.FALSE);
    }
}
