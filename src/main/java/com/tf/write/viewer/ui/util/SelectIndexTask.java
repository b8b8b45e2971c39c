/*
 * Queued by ComboBoxUtils.setSelectedIndexSilently just ahead of a SilentResetTask, it applies the
 * selection on the event thread while SILENT_MODE is true.
 */
package com.tf.write.viewer.ui.util;

import com.tf.write.viewer.ui.control.StyleComboBox;

import javax.swing.JComboBox;

/**
 * Task for setSelectedIndexSilently
 */

class SelectIndexTask implements java.lang.Runnable {

    final JComboBox box;
    final int index;

    SelectIndexTask(JComboBox box, int index) {
        this.box = box;
        this.index = index;
    }

    public void run() {
    
        // Raised first so listeners checking isSilent treat the change as programmatic.
        box.putClientProperty("SILENT_MODE", Boolean.TRUE);

        // Any negative index becomes -1, meaning no selection.
        if(index < 0) {
            if(box instanceof StyleComboBox)
                ((StyleComboBox)box).setStyleIndex(-1);
            else
                box.setSelectedIndex(-1);
            return;
        }
        
        if(box instanceof StyleComboBox)
            ((StyleComboBox)box).setStyleIndex(index);
        else        
            box.setSelectedIndex(index);
    }
}
