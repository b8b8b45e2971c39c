package com.tf.write.model;

/**
 * A node of the document tree. Offsets are model positions, and an element covers getStart() up
 * to, but not including, getEnd(). getChildOffset returns a child index that can be passed to
 * getChild, not an offset. An element is a tree node, so that a tree view shows the elements
 * (the debug ElementTreeModel).
 */
public interface Element extends javax.swing.tree.TreeNode {
    /**
     * Gets the underlying model.
     * @return the model
     */
    public DocumentLimits getDocument();

    /**
     * Gets the parent of this element.
     *
     * @return the parent element of this element
     */
    public Element getParent();
    
    /**
     * Fetches the tag of this element.
     * @return the tag
     */
    public String getTagName();
    
    /**
     * Gets the attributes for this element.
     *
     * @return the attribute set
     */
    public AttributeSet2 getAttributes();

    /**
     * Gets the starting offset in the model for the element.
     *
     * @return the offset >= 0
     */
    public int getStart();

    /**
     * Gets the ending offset in the model for the element.
     * This is the offset just past the end of the element.
     *
     * @return the offset >= 0
     */
    public int getEnd();

    /**
     * Returns the index of the child element containing the given offset.
     *
     * @param offset the offset >= 0
     * @return the element index >= 0
     */
    public int getChildOffset(int offset);
    
    /**
     *  Gets the number of children.
     *
     * @return the number of children >= 0
     */
    public int getChildCount();

    /**
     * Gets the child element at the given index.
     *
     * @param index  the index to query >= 0
     * @return the element at the index
     */
    public Element getChild(int index);

    /**
     * Checks whether this element is a leaf.
     *
     * @return true if this is a leaf element, otherwise false
     */
    public boolean isLeaf();

    default int getStartOffset() { return getStart(); }

    default int getEndOffset() { return getEnd(); }

    default int getChildIndex(int offset) { return getChildOffset(offset); }

    default int getElementIndex(int offset) { return getChildOffset(offset); }

    default Element getParentElement() { return getParent(); }

    default Element getElement(int index) { return getChild(index); }

    default javax.swing.tree.TreeNode getChildAt(int index) { return getChild(index); }

    /** The index of the child node, or -1 when it is not a child of this element. */
    default int getIndex(javax.swing.tree.TreeNode node) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChild(i) == node) {
                return i;
            }
        }
        return -1;
    }
}
