package com.tf.write.model;

import java.util.Vector;

/**
 * Class to hold a collection of added/removed elements.  
 */
class ListChange {

    /**
     * isParagraph is stored as inserted. Both vectors start empty, so toString never prints null.
     */
    ListChange(XMLDocument owner, Element target, int index, boolean isParagraph) {
        this.owner = owner;
        element = target;
        this.index = index;
        inserted = isParagraph;
        added = new Vector();
        removed = new Vector();
    }

    /**
     * Returns a String describing this <code>ListChange</code>.
     *
     * @return a String describing this <code>ListChange</code>
     */
    @Override
    public String toString() {
        String str = "added: " 
               + added + "\nremoved: " + removed
               + "\n";
        return str;
    }

    final XMLDocument owner;
    Element element;
    int index;
    Vector added;
    Vector removed;
    boolean inserted;
}
