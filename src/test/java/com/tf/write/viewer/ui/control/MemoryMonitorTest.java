/*
 * Checks the memory monitor on the event thread: one HeapUsageUpdater tick fills the label,
 * synthetic left clicks turn the timer off and on again, and the finally block stops the monitor
 * so its timer does not outlive the test.
 */
package com.tf.write.viewer.ui.control;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The memory bar reads "usedK of totalK"; a left click on it stops its updates and the next one
 * starts them again.
 */
class MemoryMonitorTest {

    private static void click(JLabel bar) {
        // The click is dispatched straight to the label, with click count 1 at (5, 5), so no
        // window needs to be shown.
        bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false,
                MouseEvent.BUTTON1));
    }

    @Test
    void showsTheHeapAndStopsAndStarts() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            MemoryMonitor monitor = new MemoryMonitor();
            try {
                JLabel bar = MemoryMonitor.getLabel(monitor);
                new HeapUsageUpdater(monitor).actionPerformed(null);
                // Digits may be grouped with a dot, a comma, a no-break space or a narrow no-break
                // space, so the label's locale-dependent number formatting still matches.
                assertTrue(bar.getText().matches("[0-9.,\u00a0\u202f]+K of [0-9.,\u00a0\u202f]+K"), bar.getText());

                assertTrue(MemoryMonitor.getTimer(monitor).isRunning());
                click(bar);
                assertFalse(MemoryMonitor.getTimer(monitor).isRunning());
                click(bar);
                assertTrue(MemoryMonitor.getTimer(monitor).isRunning());
            } finally {
                monitor.stop();
            }
        });
    }
}
