/*
 * Split pane that acts as its own layout manager. The left component fills the width except a
 * fixed 140-pixel strip on the right, which holds the divider and the right component; when the
 * right component is hidden, the left one fills everything. Only horizontal splits are laid out.
 * It reports zero minimum and preferred sizes and ignores add and remove notices.
 */
package com.tf.write;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SplitLayoutPane extends JSplitPane implements LayoutManager {
    final WriteApplet applet;

    public SplitLayoutPane(WriteApplet applet) {
        super();
        this.applet = applet;
        // Installing itself as layout means layoutContainer below positions the children instead
        // of the pane's UI layout.
        setLayout(this);
    }

    public void addLayoutComponent(String name, Component component) {
    }

    public void removeLayoutComponent(Component component) {
    }

    public Dimension minimumLayoutSize(Container container) {
        return new Dimension();
    }

    public Dimension preferredLayoutSize(Container container) {
		return new Dimension();
    }

    public void layoutContainer(Container container) {
        Dimension size = container.getSize();
        BasicSplitPaneUI splitpaneUI = ((BasicSplitPaneUI) getUI());

        BasicSplitPaneDivider spd = splitpaneUI.getDivider();
        Component comp0 = null;
        Component comp1 = null;
        if (getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
            comp0 = getLeftComponent();
            comp1 = getRightComponent();
            if (comp1.isVisible()) {
                // the right component keeps a fixed width
                int pw = 140;
                comp0.setBounds(0, 0, size.width - getDividerSize() - pw,
                        size.height);
                // Example: width 800 with a 5-pixel divider puts the left component at 0 with
                // width 655, the divider at 655 with width 5, and the right component at 660 with
                // width 140.
                comp1.setBounds(size.width - pw, 0, pw, size.height);
                spd.setBounds(size.width - getDividerSize() - pw, 0,
                        getDividerSize(), size.height);
            } else {
                comp0.setBounds(0, 0, size.width, size.height);
                // The hidden right component gets zero size, placed at x and y equal to the width,
                // and the divider collapses to nothing.
                comp1.setBounds(size.width, size.width, 0, 0);
                spd.setBounds(0, 0, 0, 0);
            }
        }
    }
}
