/*
 * Holds a fixed set of attributes in one flat array and answers each lookup by a linear scan over
 * the name slots. replaceAttribute and removeAttributes throw UnsupportedOperationException, so
 * copy hands back the same object. A name that is absent is not looked up in the PARENT_STYLE
 * entry; getParent only reads that entry.
 */
package com.tf.write.model;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An unchangeable attribute set kept as one array of alternating names and values.
 */
public class ArrayAttributeSet implements AttributeSet2 {

    /** names at even indexes, each followed by its value */
    final Object[] entries;

    /**
     * The array is stored as passed, so later writes to it by the caller show through this set.
     */
    public ArrayAttributeSet(Object[] entries) {
        this.entries = entries;
    }

    public int getAttributeCount() {
        // An odd length drops the trailing unpaired name: 5 entries give 2 attributes.
        return entries.length / 2;
    }

    public boolean containsAttribute(Object key) {
        // The bound i + 1 < length skips a trailing name that has no value, matching
        // getAttributeCount.
        for (int i = 0; i + 1 < entries.length; i += 2) {
            if (entries[i].equals(key)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsAttributes(AttributeSet2 attributes) {
        return AttributeSetWrapper.containsAll(this, attributes);
    }

    public AttributeSet2 copy() {
        // Returns itself because no method here changes the entries.
        return this;
    }

    public Object getAttribute(Object key) {
        for (int i = 0; i + 1 < entries.length; i += 2) {
            if (entries[i].equals(key)) {
                return entries[i + 1];
            }
        }
        return null;
    }

    public Enumeration getAttributeNames() {
        Vector names = new Vector();
        for (int i = 0; i + 1 < entries.length; i += 2) {
            names.addElement(entries[i]);
        }
        return names.elements();
    }

    public boolean replaceAttribute(Object name, Object value) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAttributes(AttributeSet2 attributes) {
        throw new UnsupportedOperationException();
    }

    public AttributeSet2 getParent() {
        // Unlike AttributeSetWrapper, getAttribute never falls back to this parent for a missing
        // name.
        return (AttributeSet2) getAttribute(ModelUtil.PARENT_STYLE);
    }
}
