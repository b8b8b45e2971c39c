/*
 * Paints a fixed 16-pixel icon: a filled, outlined square at the lower left, partly covered by a
 * filled, outlined circle at the upper right.
 */
package com.tf.write.viewer.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * The icon of the Draw menu: a square and a circle over it.
 */
public class DrawMenuIcon implements Icon {

    private static final int SIZE = 16;

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // A copy, so the hint, stroke, colours and translation set below stay off the caller's
        // graphics; it is disposed at the end.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.translate(x, y);
        g2.setStroke(new BasicStroke(1.2f));
        g2.setColor(new Color(220, 180, 80));
        g2.fillRect(1, 5, 9, 9);
        g2.setColor(new Color(50, 60, 80));
        g2.drawRect(1, 5, 9, 9);
        g2.setColor(new Color(60, 110, 190));
        // Drawn after the square, so the circle covers the square's upper right corner; its box
        // spans 6 to 15 and stays inside SIZE.
        g2.fillOval(6, 1, 9, 9);
        g2.setColor(new Color(50, 60, 80));
        g2.drawOval(6, 1, 9, 9);
        g2.dispose();
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }
}
