/*
 * Queued directly after a SelectIndexTask, so the selection change happens before this task sets
 * SILENT_MODE back to false.
 */
package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 * Task for setSelectedIndexSilently, reset silent mode
 */

class SilentResetTask implements java.lang.Runnable {

    final JComboBox box;
    final int index;

    SilentResetTask(JComboBox box, int index) {
        this.box = box;
        this.index = index;
    }
    
    public void run() {
        box.putClientProperty("SILENT_MODE", Boolean.FALSE);
    }
}
