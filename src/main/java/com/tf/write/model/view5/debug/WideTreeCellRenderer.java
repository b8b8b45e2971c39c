/*
 * A tree cell renderer that adds 15 pixels to the default preferred width, giving each label room
 * beyond its measured text. A null size is returned unchanged.
 */
package com.tf.write.model.view5.debug;

import java.awt.Dimension;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * JTreeのセルのレンダラをwidthが長くなるように設定
 */

class WideTreeCellRenderer extends DefaultTreeCellRenderer {

    final TreeViewPanel owner;

    WideTreeCellRenderer(TreeViewPanel panel) {
        super();
        owner = panel;
    }

    public Dimension getPreferredSize() {
        Dimension ps = super.getPreferredSize();
        if(ps != null)
            ps.width += 15;

        return ps;
    }

}
