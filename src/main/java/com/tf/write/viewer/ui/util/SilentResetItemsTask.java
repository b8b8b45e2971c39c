/*
 * Queued directly after a SetItemsTask, so the list is replaced before this task turns SILENT_MODE
 * back to false.
 */
package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 * Task for setItemsSilently, reset silent mode
 */

class SilentResetItemsTask implements java.lang.Runnable  {

    final JComboBox box;
    final Object items[];

    SilentResetItemsTask(JComboBox box, Object items[]) {
        this.box = box;
        this.items = items;
    }

    public void run()  {
        box.putClientProperty("SILENT_MODE", Boolean.FALSE);
    }
}
