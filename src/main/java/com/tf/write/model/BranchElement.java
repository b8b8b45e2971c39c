package com.tf.write.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>A branch element represents the interior node of a document structure.
 * <p>It provides access to its child Elements.
 * <p>It doesn't have any content by itself.
 */
public class BranchElement extends BaseElement2
{

    /**
     * To avoid InvalidClassException
     */
    private static final long serialVersionUID = 1291061754910775487L;
    /**
     * array of child elements
     */
    private BaseElement2[] children;
    /**
     * number of children in use
     */
    private int childCount = 0;
    /**
     * cache of the last found child
     */
    private int lastIndex = -1;

    final EditableDocument owner;

    /**
     * Constructs element
     * @param owner the owning document
     * @param parent the containing element
     * @param a attributes
     */
    public BranchElement (EditableDocument owner, Element parent, AttributeSet2 a)
    {
        super (owner, parent, a);
        this.owner = owner;
        // Starts with one slot; splice grows the array as needed.
        children = new BaseElement2[1];
    }

    /**
     * <p>Gets element at the specified <code>offset</code>
     * @param offset offset of element
     * @return the element
     */
    public Element elementAt (int offset)
    {
        // indexOf can return the nearest child rather than one that contains offset, so the range
        // test decides. An offset in a gap gives null.
        int index = indexOf (offset);
        Element elem = children[index];
        int start = elem.getStartOffset ();
        int end = elem.getEndOffset ();
        if ((offset >= start) && (offset < end))
        {
            return elem;
        }
        else
        {
            return null;
        }
    }

    /**
     * <p>Replaces a sequence of elements with a new sequence of elements.
     * @param offset the location to start replacing.
     * @param length the number of elements to replace.
     * @param elems the children elements to be inserted.
     */
    public void splice (int offset, int length, Element[] elems)
    {
        // Example: 5 children, offset 1, length 2, 3 new elems. Then nDelta=1, src=3, nItems=2 and
        // dest=4. Children 3..4 move to 4..5, and the new elems fill 1..3.
        int nDelta = elems.length - length;
        int src = offset + length;
        int nItems = childCount - src;
        int dest = src + nDelta;

        // Allocate children of new size.
        if ((childCount + nDelta) >= children.length)
        {
            BaseElement2[] newChildren = new BaseElement2[Math.max(2 * children.length,
                                                                 childCount + nDelta)];
            System.arraycopy (children, 0, newChildren, 0, offset);
            System.arraycopy (elems, 0, newChildren, offset, elems.length);
            System.arraycopy (children, src, newChildren, dest, nItems);
            children = newChildren;
        }
        else
        {
            // The tail moves first because the new elements cover the range src..dest. Writing
            // them first would overwrite children not yet shifted. arraycopy handles the overlap.
            System.arraycopy (children, src, children, dest, nItems);
            System.arraycopy (elems, 0, children, offset, elems.length);
        }

        childCount += nDelta;
    }

    /**
     * Returns string representing this element.
     */
    @Override
    public String toString ()
    {
        return "BranchElement(" + getTypeName () + ") "
               + getStartOffset () + "," + getEndOffset ()
               + "\n";
    }

    ///////////////////////////////////////////////////////////
    // interface Element
    ///////////////////////////////////////////////////////////

    /**
     * @inheritDoc
     */
    @Override
    public String getTypeName ()
    {
        String result = super.getTypeName ();
        // A branch with no type name reports as "paragraph".
        if (result == null)
        {
            result = "paragraph";
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getStartOffset ()
    {
        int ret = 0;
        ret = children[0].getStartOffset ();

        return ret;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getEndOffset ()
    {
        int ret = 0;
        if (childCount == 0)
        {
            ret = children[0].getEndOffset ();
        }
        else
        {
            ret = children[childCount - 1].getEndOffset ();
        }

        return ret;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Element getChild (int index)
    {
        // An index at or past childCount gives null rather than a stale slot.
        if (index < childCount)
        {
            return children[index];
        }
        return null;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getChildCount ()
    {
        return childCount;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int indexOf (int offset)
    {
        // Looks up the child holding offset. The cached lastIndex is tried before a binary search.
        int index0 = 0;
        int index1 = childCount - 1;
        int index = 0;
        int nextOffs = getStartOffset ();

        if (childCount == 0)
        {
            // No need to search in index when none of it is allocated
            return 0;
        }

        // the last offset is the end of the area we represent
        int lastOffs = getEndOffset ();
        // An offset at or past the end maps to the last child, and the cache is left as is.
        if (offset >= lastOffs)
        {
            return childCount - 1;
        }
        else if ((lastIndex >= index0) && (lastIndex <= index1))
        {
            // last successful find is still valid, check it first
            Element elem = children[lastIndex];
            nextOffs = elem.getStartOffset ();
            lastOffs = elem.getEndOffset ();
            if ((offset >= nextOffs) && (offset < lastOffs))
            {
                return lastIndex;
            }
            else if (offset < nextOffs)
            {
                // The cached child bounds the search on the side where the offset lies.
                index1 = lastIndex;
            }
            else
            {
                index0 = lastIndex;
            }
        }
        while (index0 <= index1)
        {
            // binary search over the remaining range
            index = index0 + ((index1 - index0) / 2);
            Element elem = children[index];
            nextOffs = elem.getStartOffset ();
            lastOffs = elem.getEndOffset ();
            if ((offset >= nextOffs) && (offset < lastOffs))
            {
                lastIndex = index;
                return index;
            }
            else if (offset < nextOffs)
            {
                index1 = index - 1;
            }
            else
            {
                index0 = index + 1;
            }
        }
        // No child contains offset. nextOffs is the start of the last child probed, so a smaller
        // offset maps to that child and a larger one to the next.
        if (offset < nextOffs)
        {
            lastIndex = index;
            return index;
        }
        else
        {
            lastIndex = index + 1;
            return index + 1;
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean isLeaf ()
    {
        return false;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean getAllowsChildren ()
    {
        return true;
    }

    /**
     * @inheritDoc
     */
    @Override
    public Enumeration children ()
    {
        // With no children this returns null, not an empty enumeration; callers must check.
        if (childCount == 0)
        {
            return null;
        }

        // A copy, so later splices don't change an enumeration already handed out.
        Vector tempVector = new Vector (childCount);
        for (int i = 0; i < childCount; i++)
        {
            tempVector.addElement (children[i]);
        }
        return tempVector.elements ();
    }

}
