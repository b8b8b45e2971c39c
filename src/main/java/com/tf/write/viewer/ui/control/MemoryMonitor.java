package com.tf.write.viewer.ui.control;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.NumberFormat;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * The memory monitor of the status bar: a bar that fills with the share of the heap in use and
 * reads "usedK of totalK", updated every second while it runs. A left click on the bar stops or
 * starts it, a right click shows the memory report; the "GC" button asks for a garbage collection.
 */
@SuppressWarnings("serial")
public class MemoryMonitor extends JPanel {

    /** The update period of the bar in milliseconds. */
    private static final int PERIOD = 1000;

    private static final NumberFormat FORMATTER = NumberFormat.getIntegerInstance();

    private final JLabel label = new MemoryBar();

    private final Timer timer;

    private final JProgressBar progressBar = new JProgressBar();

    public MemoryMonitor() {
        super(new BorderLayout(2, 0));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createEtchedBorder());
        label.setPreferredSize(new Dimension(160, 18));
        label.addMouseListener(new MonitorToggleListener(this));
        add(label, BorderLayout.CENTER);

        JButton gc = new JButton("GC");
        gc.setMargin(new java.awt.Insets(0, 2, 0, 2));
        gc.setFocusable(false);
        gc.setToolTipText("Run the garbage collector");
        gc.addMouseListener(new GcClickListener(this));
        add(gc, BorderLayout.EAST);

        progressBar.setPreferredSize(new Dimension(60, 18));
        progressBar.setVisible(false);
        add(progressBar, BorderLayout.WEST);

        timer = new Timer(PERIOD, new HeapUsageUpdater(this));
        timer.setInitialDelay(0);
        timer.start();
    }

    /** The format of the kilobyte figures. */
    static NumberFormat getFormatter() {
        return FORMATTER;
    }

    /** The bar that shows the figures. */
    static JLabel getLabel(MemoryMonitor monitor) {
        return monitor.label;
    }

    /** The timer that updates the bar. */
    static Timer getTimer(MemoryMonitor monitor) {
        return monitor.timer;
    }

    /** The bar that a {@link ProgressBarAdapter} moves. */
    static JProgressBar getProgressBar(MemoryMonitor monitor) {
        return monitor.progressBar;
    }

    /**
     * Paints the progress bar at once, for a task that keeps the event thread busy.
     */
    public void refresh() {
        progressBar.setVisible(true);
        progressBar.paintImmediately(0, 0, progressBar.getWidth(), progressBar.getHeight());
    }

    /** Stops the updates, when the window closes. */
    public void stop() {
        timer.stop();
    }
}
