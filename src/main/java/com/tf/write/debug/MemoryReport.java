/*
 * Builds a plain-text memory report and shows it in a read-only, scrollable message box. getText
 * collects heap figures from Runtime, non-heap usage and the finalization count from the
 * MemoryMXBean, then a line for each memory pool whose usage is known. append formats one
 * MemoryUsage as a line, and show wraps the text in a dialog.
 */
package com.tf.write.debug;

import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.text.NumberFormat;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The detailed memory report of the memory monitor: the heap, the memory outside the heap and
 * each memory pool, in kilobytes.
 */
public final class MemoryReport {

    private MemoryReport() {
    }

    /**
     * The report as text, one line a figure.
     */
    public static String getText() {
        NumberFormat f = NumberFormat.getIntegerInstance();
        StringBuilder s = new StringBuilder();
        Runtime rt = Runtime.getRuntime();
        // Used heap is total minus free, and the integer division truncates. For example,
        // 1,500,000 used bytes give 1464K.
        s.append("Heap used: ").append(f.format((rt.totalMemory() - rt.freeMemory()) / 1024)).append("K\n");
        s.append("Heap total: ").append(f.format(rt.totalMemory() / 1024)).append("K\n");
        s.append("Heap max: ").append(f.format(rt.maxMemory() / 1024)).append("K\n");
        MemoryMXBean memory = ManagementFactory.getMemoryMXBean();
        append(s, f, "Non-heap", memory.getNonHeapMemoryUsage());
        s.append("Objects waiting for finalization: ").append(memory.getObjectPendingFinalizationCount()).append('\n');
        for (MemoryPoolMXBean pool : ManagementFactory.getMemoryPoolMXBeans()) {
            append(s, f, pool.getName() + " (" + pool.getType() + ")", pool.getUsage());
        }
        return s.toString();
    }

    private static void append(StringBuilder s, NumberFormat f, String name, MemoryUsage usage) {
        // A pool's getUsage returns null once the pool is no longer valid, so that pool gets no
        // line at all.
        if (usage == null) {
            return;
        }
        s.append(name).append(": used ").append(f.format(usage.getUsed() / 1024)).append("K, committed ")
                .append(f.format(usage.getCommitted() / 1024)).append("K");
        // getMax is -1 when the maximum is undefined, so the max part is left out for such an
        // area.
        if (usage.getMax() >= 0) {
            s.append(", max ").append(f.format(usage.getMax() / 1024)).append("K");
        }
        s.append('\n');
    }

    /**
     * Shows the report in a message box.
     */
    public static void show() {
        // The 16 by 60 size sets the preferred size of the text area, and the scroll pane shows
        // the rest of a longer report.
        JTextArea text = new JTextArea(getText(), 16, 60);
        text.setEditable(false);
        JOptionPane.showMessageDialog(null, new JScrollPane(text), "Memory", JOptionPane.INFORMATION_MESSAGE);
    }
}
