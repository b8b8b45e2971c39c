package com.tf.write.viewer.ui.util;

import javax.swing.JComboBox;

/**
 * Task for setItemsSilently
 */

class SetItemsTask implements java.lang.Runnable {

    final JComboBox box;
    final Object items[];

    SetItemsTask(JComboBox box, Object items[]) {
        this.box = box;
        this.items = items;
    }
    
    public void run()  {

        // The flag is set first because removing and adding items fires selection events.
        box.putClientProperty("SILENT_MODE", Boolean.TRUE);

        /* reset all box items */
        box.removeAllItems();

        /* add all it items in this itemset */
         for(int i=0;i<items.length;i++) {
             // An empty array leaves the box with no items.
             box.addItem(items[i]);
         }
    }
}
