/*
 * A tree cell renderer that keeps the default rendering but sets each cell's font from the static
 * LayoutTreeController.getTreeFont(). Every tree using it therefore shares that one font.
 */
package com.tf.write.model.view5.debug;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * LayoutTreeController用TreeCellRenderer
 */

class FontTreeCellRenderer extends DefaultTreeCellRenderer {

    final LayoutTreeController controller;

    FontTreeCellRenderer(LayoutTreeController owner) {
        super();
        
        controller = owner;
    }

    public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag,
             boolean flag1, boolean flag2, int i, boolean flag3) {
        Component component = super.getTreeCellRendererComponent(jtree, obj, flag, flag1,
             flag2, i, flag3);
        // Applied on every call, so each cell gets the current tree font.
        component.setFont(LayoutTreeController.getTreeFont());
        return component;
    }

}
