/*
 * Puts a JTree over an ElementTreeModel of the given document into a scroll pane that fills the
 * panel, with WideTreeCellRenderer drawing the cells; getTree exposes the tree.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.DocumentLimits;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * The element tree of a document in a tree view.
 */
public class TreeViewPanel extends JPanel {

    private final JTree tree;

    public TreeViewPanel(DocumentLimits document) {
        super(new BorderLayout());
        tree = new JTree(new ElementTreeModel(document));
        tree.setCellRenderer(new WideTreeCellRenderer(this));
        add(new JScrollPane(tree), BorderLayout.CENTER);
    }

    public JTree getTree() {
        return tree;
    }
}
