/*
 * A single shared frame that displays a static counter. increment() and reset() change the count
 * whenever they are called, but they repaint only if getInstance() has already created the frame.
 * The Reset button calls reset() through ResetListener.
 */
package com.tf.write.model.view5.debug;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 回数を数える。
 * static method#increment()を使う
 */

public class CountViewer extends JFrame {
    /**
     * Static, so increments made before any frame exists are still counted.
     */
    private static int count = 0;
    private static CountViewer instance = null;

    public static void main(String[] args) {
        // This creates a separate frame rather than the shared instance, so increment() and
        // reset() do not repaint it.
        new CountViewer().setVisible(true);
    }

    public static CountViewer getInstance() {
        // Created lazily on first request and reused afterwards.
        if(instance == null)
            instance = new CountViewer();

        return instance;
    }

    private CountViewer() {
        super("Count Viewer");

        applyLookAndFeel();
        getContentPane().add(new CountPanel(this), "Center");
        JButton jbutton = new JButton("Reset");
        jbutton.addActionListener(new ResetListener(this));
        getContentPane().add(jbutton, "South");

        setSize(200, 120);
    }

    public static void increment() {
        count++;
        if(instance != null)
            instance.repaint();
    }

    public static void reset() {
        count = 0;
        if(instance != null)
            instance.repaint();
    }

    private void applyLookAndFeel() {
        try {
            // Loaded by class name. Where that look and feel is unavailable, the exception is
            // printed and the current look and feel stays.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            SwingUtilities.updateComponentTreeUI(this);
        } catch(Exception exception) {
            System.out.println("Failed loading L&F");
            System.out.println(exception);
        }
    }

    static int getCount() {
        return count;
    }

}
