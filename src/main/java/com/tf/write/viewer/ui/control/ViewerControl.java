package com.tf.write.viewer.ui.control;

import com.tf.write.viewer.ui.ProgressListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * The status bar of a window: a status line and a progress bar that
 * shows while a long task (a save, an export) runs. It also keeps the page settings the window's
 * exports and prints use.
 */
@SuppressWarnings("serial")
public class ViewerControl extends JPanel {

    private final JLabel status = new JLabel(" ");

    private final JProgressBar progress = new JProgressBar();

    private PageFormat pageSettings;

    private ProgressListener progressListener;

    public ViewerControl() {
        super(new BorderLayout(6, 0));
        setBorder(BorderFactory.createEmptyBorder(2, 6, 2, 6));
        add(status, BorderLayout.CENTER);
        progress.setPreferredSize(new Dimension(120, progress.getPreferredSize().height));
        progress.setVisible(false);
        JPanel right = new JPanel(new BorderLayout(6, 0));
        right.add(progress, BorderLayout.WEST);
        add(right, BorderLayout.EAST);
    }

    /**
     * Shows the progress bar for a task of the given number of steps; a task that can be
     * cancelled and a task of one step show a running bar rather than a measured one.
     */
    public void startProgress(int steps, boolean cancelable) {
        progress.setMinimum(0);
        progress.setMaximum(Math.max(steps, 1));
        progress.setValue(0);
        progress.setIndeterminate(steps <= 1 || cancelable);
        progress.setVisible(true);
        progress.paintImmediately(progress.getBounds());
    }

    /**
     * Hides the progress bar; calling it with no task running does nothing.
     */
    public void stopProgress() {
        progress.setIndeterminate(false);
        progress.setValue(0);
        progress.setVisible(false);
    }

    /**
     * The page format the window's exports and prints use: set on the window, else the printing
     * system's default page.
     */
    public PageFormat getPageSettings() {
        if (pageSettings == null) {
            pageSettings = PrinterJob.getPrinterJob().defaultPage();
        }
        return pageSettings;
    }

    /** What hears how far a document's reading is (the memory monitor's bar), or null. */
    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /** The panel on the right of the status text, where the window adds its monitors. */
    public JPanel getMonitorPanel() {
        return (JPanel) progress.getParent();
    }
}
