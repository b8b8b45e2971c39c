/*
 * Mouse control for the memory monitor. A left click stops the monitor's timer if it is running,
 * and then swaps the tooltip for a start hint; otherwise it starts the timer. Any other button
 * shows the MemoryReport.
 */
package com.tf.write.viewer.ui.control;

import com.tf.write.debug.MemoryReport;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * This listener is for start/stop monitoring heap usage. It also leads to
 * display the detailed of memory.
 */
class MonitorToggleListener extends MouseAdapter {
    MonitorToggleListener(MemoryMonitor memoryMonitor) {
        super();
        this.monitor = memoryMonitor;
    }


    final MemoryMonitor monitor;

    @Override
    public void mouseClicked(MouseEvent event) {
        if (SwingUtilities.isLeftMouseButton(event)) {
            if (MemoryMonitor.getTimer(monitor).isRunning()) {
                MemoryMonitor.getTimer(monitor).stop();
                MemoryMonitor.getLabel(monitor).setToolTipText("<html><b>1. Click left button to start.</b><br>"
                        + "<b>2. Click right button to view the detailed.</b></html>");
            } else {
                MemoryMonitor.getTimer(monitor).start();
            }
        } else {
            // Reached for every button that is not the left one, the middle button included.
            MemoryReport.show();
        }
    }
}
