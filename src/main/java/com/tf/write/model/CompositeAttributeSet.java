/*
 * Presents several attribute sets as one read-only set: getAttribute asks each set in array order
 * and returns the first non-null value, so earlier sets take precedence. Mutators throw, and copy
 * flattens the sets into one AttributeSetWrapper.
 */
package com.tf.write.model;

import java.util.Enumeration;

/**
 * A read-only view over several attribute sets; a name is looked up in each set in turn.
 */
public class CompositeAttributeSet implements AttributeSet2 {

    private final AttributeSet2[] sets;

    public CompositeAttributeSet(AttributeSet2[] sets) {
        this.sets = sets;
    }

    public AttributeSet2[] getAttributeSets() {
        return sets;
    }

    /**
     * Sums the sets' own counts, so a name held by two sets counts twice: sets with 3 and 2
     * attributes sharing one name give 5, not 4.
     */
    public int getAttributeCount() {
        int n = 0;
        for (int i = 0; i < sets.length; i++) {
            n += sets[i].getAttributeCount();
        }
        return n;
    }

    public boolean containsAttribute(Object key) {
        for (int i = 0; i < sets.length; i++) {
            if (sets[i].containsAttribute(key)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsAttributes(AttributeSet2 attributes) {
        return AttributeSetWrapper.containsAll(this, attributes);
    }

    public AttributeSet2 copy() {
        AttributeSetWrapper copy = new AttributeSetWrapper();
        // Adds the sets from last to first, the reverse of the lookup order in getAttribute.
        for (int i = sets.length - 1; i >= 0; i--) {
            copy.addAttributes(sets[i]);
        }
        return copy;
    }

    public Object getAttribute(Object key) {
        for (int i = 0; i < sets.length; i++) {
            Object value = sets[i].getAttribute(key);
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    public Enumeration getAttributeNames() {
        return new AttributeNameEnumeration(this);
    }

    public boolean replaceAttribute(Object name, Object value) {
        throw new UnsupportedOperationException();
    }

    public boolean removeAttributes(AttributeSet2 set) {
        throw new UnsupportedOperationException();
    }

    public AttributeSet2 getParent() {
        return null;
    }
}
