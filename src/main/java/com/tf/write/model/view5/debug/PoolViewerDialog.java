/*
 * A dialog that shows the editor's format pool as a JTree. The constructor reaches the editor
 * through a WriteWindow and gets the pool from the first child of the root layout view, which must
 * be an EditorContext. rebuildTree installs a fresh model rooted at "Pool" and adds one node per
 * FormatNode, descending only into FormatGroup children. The refresh button rebuilds the tree
 * through RebuildListener and the static refresh.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.WriteWindow;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.FormatPool;
import com.tf.write.model.view5.formatInfo.FormatGroup;
import com.tf.write.model.view5.formatInfo.FormatNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.CompoundBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * PoolViewer
 */

public class PoolViewerDialog extends JDialog {

    public PoolViewerDialog(Component component) {
        // A non-JFrame argument gives no owner, but the cast below still requires a WriteWindow.
        super(component instanceof JFrame ? (JFrame) component
             : ((JFrame) (null)));

        setTitle("Pool Viewer");
        model = ((WriteWindow) component).getController()
            .getView().getEditor();
        getContentPane().setLayout(new BorderLayout());
        tree = new JTree();
        JScrollPane jscrollpane = new JScrollPane(tree);
        jscrollpane.setBorder(new CompoundBorder(BorderFactory.createLineBorder(
             Color.white, 3), BorderFactory.createLineBorder(Color.black, 3)));
        getContentPane().add(jscrollpane, "Center");
        JButton jbutton = new JButton("refresh");
        jbutton.addActionListener(new RebuildListener(this));
        JPanel jpanel = new JPanel();
        jpanel.add(jbutton);
        jpanel.setBackground(Color.white);
        getContentPane().add(jpanel, "South");
        setSize(400, 600);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // Fetched once, so refresh always re-reads this same pool object.
        pool = ((EditorContext) model.getLayoutView().getRootView(model).getChild(0)).getFormatter().getPool();
        rebuildTree();
    }

    private void rebuildTree() {
        // This removes child components only. Installing the new model below is what discards the
        // old nodes.
        tree.removeAll();
        DefaultMutableTreeNode defaultmutabletreenode = new DefaultMutableTreeNode(
             "Pool");
        tree.setModel(new DefaultTreeModel(defaultmutabletreenode, false));
        // The pool itself becomes the single child of "Pool".
        addNode(pool, defaultmutabletreenode);
    }

    private void addNode(FormatNode node, DefaultMutableTreeNode defaultmutabletreenode) {
        // Null nodes, including null children of a group, are skipped.
        if(node == null)
            return;

        DefaultMutableTreeNode defaultmutabletreenode1 = new DefaultMutableTreeNode(node);
        defaultmutabletreenode.add(defaultmutabletreenode1);
        if(node instanceof FormatGroup) {
            FormatGroup group = (FormatGroup) node;
            int i = group.getChildCount();
            for(int j = 0; j < i; j++)
                addNode(group.getChild(j), defaultmutabletreenode1);

        }
    }

    /**
     * Static entry point so RebuildListener can reach the private rebuild.
     */
    static void refresh(PoolViewerDialog jdialog) {
        jdialog.rebuildTree();
    }

    private FormatPool pool;
    private DocumentEditor model;
    private JTree tree;

}
