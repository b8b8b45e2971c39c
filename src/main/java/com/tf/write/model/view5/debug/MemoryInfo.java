package com.tf.write.model.view5.debug;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * The memory viewer: the heap's total and free bytes, read again every second, drawn as a bar.
 */
public class MemoryInfo extends JFrame {

    /** the heap's total and free bytes when last read */
    long total;
    long free;

    private final MemoryUsagePanel panel = new MemoryUsagePanel(this);

    private final Timer timer = new Timer(1000, e -> update());

    public MemoryInfo() {
        super("Memory Viewer");
        getContentPane().add(panel, BorderLayout.CENTER);
        setSize(320, 160);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                timer.stop();
            }
        });
        update();
        timer.start();
    }

    private void update() {
        Runtime r = Runtime.getRuntime();
        total = r.totalMemory();
        free = r.freeMemory();
        panel.repaint();
    }
}
