package com.tf.write.viewer.ui.control;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * This listener is for invoking the GC while clicking GC button on memory
 * monitor.
 */
class GcClickListener extends MouseAdapter {

    GcClickListener(MemoryMonitor memoryMonitor) {
        super();
        this.monitor = memoryMonitor;
    }

    final MemoryMonitor monitor;

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseClicked(MouseEvent e) {
        // This fires for any mouse button. Runtime.gc only requests a collection, which the JVM
        // may skip.
        Runtime.getRuntime().gc();
    }

}
