/*
 * Split pane that is its own layout manager, so layoutContainer alone places the children and the
 * divider. In a horizontal split the right component gets a fixed width and the left takes the
 * rest; vertical splits are not placed at all. Size hints are empty dimensions, and add/remove
 * notifications are ignored.
 */
package com.tf.write;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SplitLayoutPane2 extends JSplitPane implements LayoutManager {
    final WriteFrame frame;

    public SplitLayoutPane2(WriteFrame frame) {
        super();
        this.frame = frame;
        // This replaces the layout that the UI installed during super(), so the divider location
        // no longer affects placement.
        setLayout(this);
    }

    public Dimension minimumLayoutSize(Container comp) {
        return new Dimension();
    }

    public Dimension preferredLayoutSize(Container comp) {
        return new Dimension();
    }

    public void removeLayoutComponent(Component comp) {
    }


    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void layoutContainer(Container parent) {
        Dimension size = parent.getSize();
        // The cast assumes a Basic-based split pane UI, since the divider is taken from
        // BasicSplitPaneUI.
        BasicSplitPaneDivider divider = ((BasicSplitPaneUI)getUI()).getDivider();
        Component left = null;
        Component right = null;

        if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            left = getLeftComponent();
            right = getRightComponent();

            // Example: a width of 800 with a divider size of 5 gives a left width of
            // 800-5-140=655, the divider at x=655, and the right panel at x=660, 140 wide.
            if (right.isVisible()) {
                // the right panel keeps a fixed width
                int panelWidth = 140;
                left.setBounds(0, 0, size.width - getDividerSize() - panelWidth, size.height);
                right.setBounds(size.width - panelWidth, 0, panelWidth, size.height);
                divider.setBounds(size.width - getDividerSize() - panelWidth, 0, getDividerSize(), size.height);
            } else {
                // With the right component hidden, the left fills the pane, and the right and the
                // divider get zero size, so neither shows.
                left.setBounds(0, 0, size.width, size.height);
                right.setBounds(size.width, size.width, 0, 0);
                divider.setBounds(0, 0, 0, 0);
            }
        }
    }
}
