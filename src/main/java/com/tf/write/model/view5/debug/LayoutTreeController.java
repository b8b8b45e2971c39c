/*
 * Builds a JTree that mirrors the layout box tree of the host's view, with one
 * DefaultMutableTreeNode per Layout and the box itself as the node's user object. The constructor
 * builds the tree once, and the static refresh builds it again. refresh also revalidates and
 * repaints the debug panel, if setDebugPanel gave one. When the host has no view that is an
 * EditorContext, the tree holds a single "no layout" node.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.LayoutHost;
import com.tf.write.model.LayoutView;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.layout.Layout;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * The tree of the layout of a host's document (pages, columns, lines, tables ...), with a button
 * that reads it again. Selecting a node shows its box in the layout debug panel.
 */
public class LayoutTreeController extends JComponent {

    private static final Font TREE_FONT = new Font("Dialog", Font.PLAIN, 11);

    private final LayoutHost host;

    private final JTree tree = new JTree();

    private LayoutDebugPanel debugPanel;

    public LayoutTreeController(LayoutHost host) {
        this.host = host;
        setLayout(new BorderLayout());
        tree.setCellRenderer(new FontTreeCellRenderer(this));
        add(new JScrollPane(tree), BorderLayout.CENTER);
        JButton button = new JButton("refresh");
        button.addActionListener(new RefreshListener(this));
        add(button, BorderLayout.SOUTH);
        rebuild();
    }

    public void setDebugPanel(LayoutDebugPanel panel) {
        this.debugPanel = panel;
    }

    public JTree getTree() {
        return tree;
    }

    public TreeModel getModel() {
        return tree.getModel();
    }

    /** The view that lays out the host's pages, or null. */
    public EditorContext getEditorContext() {
        LayoutView view = host != null ? host.getLayoutModel() : null;
        // Null for a null host, or for a layout model that is not an EditorContext.
        return view instanceof EditorContext ? (EditorContext) view : null;
    }

    /** The children of a layout box. */
    public static ArrayList getChildren(Layout layout) {
        // Holds only the direct children, in index order, as a raw list.
        ArrayList list = new ArrayList();
        for (int i = 0; i < layout.getChildCount(); i++) {
            list.add(layout.getChild(i));
        }
        return list;
    }

    public static Font getTreeFont() {
        return TREE_FONT;
    }

    /** Reads the layout again. */
    public static void refresh(LayoutTreeController controller) {
        controller.rebuild();
        // The debug panel is optional; without one, refresh only rebuilds the tree.
        if (controller.debugPanel != null) {
            controller.debugPanel.revalidate();
            controller.debugPanel.repaint();
        }
    }

    private void rebuild() {
        EditorContext context = getEditorContext();
        DefaultMutableTreeNode root;
        if (context != null) {
            Layout pages = context.getLayoutRoot();
            root = node(pages);
        } else {
            root = new DefaultMutableTreeNode("no layout");
        }
        // Setting a new model resets the tree's selection and expanded nodes on each rebuild.
        tree.setModel(new DefaultTreeModel(root));
    }

    /**
     * Recurses depth first through getChildCount and getChild, so the whole layout below the given
     * box is copied into nodes.
     */
    private static DefaultMutableTreeNode node(Layout layout) {
        DefaultMutableTreeNode n = new DefaultMutableTreeNode(layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            n.add(node(layout.getChild(i)));
        }
        return n;
    }
}
