/*
 * Paints the static count from CountViewer as a line of text 20 pixels in and 30 down; the stored
 * viewer is not read when painting.
 */
package com.tf.write.model.view5.debug;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Shows the count of the count viewer.
 */
class CountPanel extends JPanel {

    private final CountViewer viewer;

    CountPanel(CountViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        g.setColor(getForeground());
        g.drawString("count : " + CountViewer.getCount(), 20, 30);
    }
}
