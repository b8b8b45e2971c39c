package com.tf.write.viewer.ui.control;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * This shows how much memory are using as bar. According to how much memories
 * are using the bar width will increase or decrease.
 */
class MemoryBar extends JLabel {

    final static Color color = new Color(154, 189, 67);

    @Override
    public void paint(Graphics g) {
        double total = Runtime.getRuntime().totalMemory();
        double free = Runtime.getRuntime().freeMemory();
        // This is the fraction of the allocated heap in use. For example, 64 MB total with 16 MB
        // free gives 0.75, so the bar fills 75% of the width.
        double ratio = (total - free) / total;

        int max = (int) (getWidth() * ratio);
        Color old = g.getColor();
        g.setColor(color);
        g.fillRect(0, 0, max, getHeight());
        g.setColor(old);

        // The bar is drawn first so the label's text paints over it.
        super.paint(g);
    }
}
