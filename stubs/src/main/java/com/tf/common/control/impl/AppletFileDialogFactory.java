/* Replacement of the outside library class com.tf.common.control.impl.AppletFileDialogFactory: a busy indicator for remote transfers. */
package com.tf.common.control.impl;

import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JProgressBar;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * Shows and hides the busy indicator of a transfer to or from a remote location.
 */
public class AppletFileDialogFactory {

    /** Shows a small window with a running progress bar over the component and returns it. */
    public static Window showIndicator(Component parent) {
        JWindow window = new JWindow(parent != null ? SwingUtilities.getWindowAncestor(parent) : null);
        JProgressBar bar = new JProgressBar();
        bar.setIndeterminate(true);
        bar.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        window.getContentPane().add(bar);
        window.pack();
        window.setLocationRelativeTo(parent);
        window.setVisible(true);
        return window;
    }

    /** Closes an indicator shown by {@link #showIndicator(Component)}. */
    public static void hideIndicator(Window indicator) {
        if (indicator != null) {
            indicator.dispose();
        }
    }
}
