/*
 * A tree model with a synthetic "root" node whose children are the element array taken from
 * DocumentLimits at construction. Queries about the root are answered from that array, and all
 * others go to DefaultTreeModel. nodeChanged and getPathToRoot treat a node with no parent as a
 * child of root, so top-level elements sit under root without being attached to it.
 */
package com.tf.write.model.view5.debug;

import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * ElementのTreeModel
 */

public class ElementTreeModel extends DefaultTreeModel {
    protected Element[] elements;

    public ElementTreeModel(DocumentLimits documentlimits) {
        super(new DefaultMutableTreeNode("root"), false);

        // Fetched once here; the model never calls getElements again.
        elements = documentlimits.getElements();
    }

    public Object getChild(Object obj, int i) {
        // The index is not range-checked, so an index past the array end throws
        // ArrayIndexOutOfBoundsException.
        if(obj == super.root)
            return elements[i];

        return super.getChild(obj, i);
    }

    public int getChildCount(Object obj) {
        if(obj == super.root)
            return elements.length;

        return super.getChildCount(obj);
    }

    public boolean isLeaf(Object obj) {
        if(obj == super.root)
            return false;

        return super.isLeaf(obj);
    }

    public int getIndexOfChild(Object obj, Object obj1) {
        if(obj == super.root) {
            // Matches by identity (==), not equals, and returns -1 when the node is not a
            // top-level element.
            for(int i = elements.length - 1; i >= 0; i--)
                if(elements[i] == obj1)
                    return i;

            return -1;
        }

        return super.getIndexOfChild(obj, obj1);
    }

    public void nodeChanged(TreeNode treenode) {
        if(this.listenerList != null && treenode != null) {
            TreeNode treenode1 = treenode.getParent();
            // A parentless element is reported under root. A change to root itself finds no parent
            // and fires no event.
            if(treenode1 == null && treenode != super.root)
                treenode1 = super.root;
            if(treenode1 != null) {
                int i = getIndexOfChild(treenode1, treenode);
                if(i != -1) {
                    int ai[] = new int[1];
                    ai[0] = i;
                    nodesChanged(treenode1, ai);
                }
            }
        }
    }

    /**
     * Here i counts the nodes already placed below. Example: for a parentless element e, the call
     * moves to root with i=1 and allocates an array of 2, puts root at index 0, and e then fills
     * index 1, giving [root, e].
     */
    protected TreeNode[] getPathToRoot(TreeNode treenode, int i) {
        if(treenode == null) {
            if(i == 0)
                return null;

            return new TreeNode[i];
        }

        TreeNode atreenode[];
        if(treenode == super.root)
            atreenode = new TreeNode[i + 1];
        else {
            TreeNode treenode1 = treenode.getParent();
            if(treenode1 == null)
                treenode1 = super.root;
            atreenode = getPathToRoot(treenode1, i + 1);
        }
        atreenode[atreenode.length - (i + 1)] = treenode;
        return atreenode;
    }
}
