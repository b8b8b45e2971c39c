/*
 * Keeps attributes in an insertion-ordered LinkedHashMap and resolves a missing name through the
 * set stored under ModelUtil.PARENT_STYLE, which can chain further up. Adding, putting, replacing
 * and setting the parent all go through addAttribute, where a null value removes the name. The map
 * therefore holds no null values, so a null from table.get means the name is absent. containsAll
 * is shared with ArrayAttributeSet and compares values through getAttribute, so inherited values
 * count.
 */
package com.tf.write.model;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Collections;
import java.util.LinkedHashMap;

/**
 * A plain changeable attribute set. The resolving parent is kept under ModelUtil.PARENT_STYLE,
 * and getAttribute looks there for a name that is not defined here.
 */
public class AttributeSetWrapper implements AttributeSet, TagAttributes, Cloneable, Serializable {

    /**
     * The empty set; it refuses changes.
     */
    public static final AttributeSet2 EMPTY = new AttributeSetWrapper() {
        @Override
        public void addAttribute(Object name, Object value) {
            // This also blocks addAttributes, putAttribute, setAttribute, set, setResolveParent
            // and replaceAttribute, which all reach this method.
            throw new UnsupportedOperationException();
        }

        @Override
        public void removeAttribute(Object name) {
            throw new UnsupportedOperationException();
        }
    };

    /** the attributes in the order they were added, so that sets are written the same each time */
    private final LinkedHashMap<Object, Object> table = new LinkedHashMap<Object, Object>(4);

    public AttributeSetWrapper() {
    }

    public AttributeSetWrapper(AttributeSet2 source) {
        // Only the source's own names are copied, its PARENT_STYLE entry included, so the copy
        // resolves through the same parent object.
        addAttributes(source);
    }

    public int getAttributeCount() {
        // Counts own entries only, and the PARENT_STYLE entry counts when a parent is set.
        return table.size();
    }

    public boolean containsAttribute(Object key) {
        return table.containsKey(key);
    }

    public boolean containsAttributes(AttributeSet2 attributes) {
        return containsAll(this, attributes);
    }

    /**
     * Tells whether the set holds each of the attributes, with an equal value.
     */
    static boolean containsAll(AttributeSet2 set, AttributeSet2 attributes) {
        for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements();) {
            Object name = e.nextElement();
            Object value = set.getAttribute(name);
            // A name missing even through the parents fails. For example, a set {b=true} with
            // parent {i=true} contains {i=true}.
            if (value == null || !value.equals(attributes.getAttribute(name))) {
                return false;
            }
        }
        return true;
    }

    public AttributeSet2 copy() {
        // The new wrapper shares the value objects and the parent with this one.
        return new AttributeSetWrapper(this);
    }

    public Object getAttribute(Object key) {
        Object value = table.get(key);
        // PARENT_STYLE is not resolved upward, so a set without its own parent never reports its
        // parent's parent.
        if (value == null && key != ModelUtil.PARENT_STYLE) {
            AttributeSet2 parent = getParent();
            // Guards against a set that names itself as parent, which would otherwise recurse
            // without end.
            if (parent != null && parent != this) {
                value = parent.getAttribute(key);
            }
        }
        return value;
    }

    public Enumeration getAttributeNames() {
        // A snapshot of the keys, so callers may change the set while enumerating without a
        // ConcurrentModificationException.
        return Collections.enumeration(new java.util.ArrayList<Object>(table.keySet()));
    }

    public boolean replaceAttribute(Object name, Object value) {
        // True only when the name was held here, not inherited. A null value removes the name.
        boolean had = table.containsKey(name);
        addAttribute(name, value);
        return had;
    }

    public boolean removeAttributes(AttributeSet2 attributes) {
        boolean changed = false;
        // Passing the set itself clears all own entries, the parent link included, and reports
        // whether there were any.
        if (attributes == this) {
            changed = !table.isEmpty();
            table.clear();
            return changed;
        }
        for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements();) {
            Object name = e.nextElement();
            Object value = table.get(name);
            // Removes a name only when the own value equals the other set's resolved value:
            // {b=true} minus {b=false} keeps b.
            if (value != null && value.equals(attributes.getAttribute(name))) {
                table.remove(name);
                changed = true;
            }
        }
        return changed;
    }

    public AttributeSet2 getParent() {
        return (AttributeSet2) table.get(ModelUtil.PARENT_STYLE);
    }

    public void addAttribute(Object name, Object value) {
        if (value == null) {
            table.remove(name);
        } else {
            table.put(name, value);
        }
    }

    public void addAttributes(AttributeSet2 attributes) {
        if (attributes == null) {
            return;
        }
        for (Enumeration e = attributes.getAttributeNames(); e.hasMoreElements();) {
            Object name = e.nextElement();
            addAttribute(name, attributes.getAttribute(name));
        }
    }

    public void removeAttribute(Object name) {
        table.remove(name);
    }

    public void setResolveParent(AttributeSet2 parent) {
        // A null parent removes the link.
        addAttribute(ModelUtil.PARENT_STYLE, parent);
    }

    public void putAttribute(Object name, Object value) {
        addAttribute(name, value);
    }

    /**
     * Replaces all attributes with those of the given set.
     */
    public void setAttributes(AttributeSet2 attributes) {
        // Clearing first drops the old parent link unless the new attributes bring one.
        table.clear();
        addAttributes(attributes);
    }

    public Object clone() {
        return copy();
    }

    public boolean equals(Object o) {
        // Compares own entries only, the parent entry by its own equals; inherited values play no
        // part.
        return o instanceof AttributeSetWrapper && table.equals(((AttributeSetWrapper) o).table);
    }

    public int hashCode() {
        return table.hashCode();
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        for (Enumeration e = getAttributeNames(); e.hasMoreElements();) {
            Object name = e.nextElement();
            Object value = table.get(name);
            sb.append(name).append('=');
            // Nested sets, the parent among them, print as [set] so that a parent chain is not
            // printed out.
            sb.append(value instanceof AttributeSet2 ? "[set]" : String.valueOf(value));
            sb.append(e.hasMoreElements() ? ", " : "");
        }
        return sb.append('}').toString();
    }
}
