/*
 * On each action event, reads the JVM heap figures from Runtime, converts them to kilobytes and
 * writes them to the monitor's label. The label text shows used against total, and the HTML
 * tooltip adds the maximum and hints about the mouse buttons.
 */
package com.tf.write.viewer.ui.control;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This action performs update the heap usage label.
 */
class HeapUsageUpdater implements ActionListener {


    HeapUsageUpdater(MemoryMonitor memoryMonitor) {
        super();
        this.monitor = memoryMonitor;
    }


    final  MemoryMonitor monitor; 

    public void actionPerformed(ActionEvent e) {

        // Integer division truncates to whole kilobytes. For example, 67108864 bytes total and
        // 16777216 free become 65536K and 16384K, so used is 49152K.
        long total = Runtime.getRuntime().totalMemory() / 1024;
        long free = Runtime.getRuntime().freeMemory() / 1024;
        long max = Runtime.getRuntime().maxMemory() / 1024;        

        long used = total - free;
        String text = MemoryMonitor.getFormatter().format(used)+"K"
        + " of "
        + MemoryMonitor.getFormatter().format(total)+"K";
        
        String toolTip = "<html>Heap <b>size</b> : " + MemoryMonitor.getFormatter().format(used) + "K"
        + " of <b>total</b> : " + MemoryMonitor.getFormatter().format(total) + "K"
        + " <b>max</b> : " + MemoryMonitor.getFormatter().format(max) + "K"
        + "<br><b>1. Click left button to stop.</b><br><b>2. Click right button to view the detailed.</b></html>";
        
        MemoryMonitor.getLabel(monitor).setText(text);
        MemoryMonitor.getLabel(monitor).setToolTipText(toolTip);
        MemoryMonitor.getLabel(monitor).repaint();
    }
}
