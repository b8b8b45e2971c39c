/*
 * Adds changes to AttributeSet2: adding, removing and the resolving parent. setAttribute and set
 * both forward to addAttribute, so an implementation only defines that.
 */
package com.tf.write.model;

/**
 * A changeable set of attributes.
 */
public interface AttributeSet extends AttributeSet2 {

    void addAttribute(Object name, Object value);

    void addAttributes(AttributeSet2 attributes);

    void removeAttribute(Object name);

    void setResolveParent(AttributeSet2 parent);

    void putAttribute(Object name, Object value);

    default void setAttribute(Object name, Object value) {
        addAttribute(name, value);
    }

    default void set(Object name, Object value) {
        addAttribute(name, value);
    }
}
