package com.tf.write.model;

import javax.swing.event.ChangeListener;

/**
 * A named style: an attribute set with a name, a parent style and change listeners.
 */
public interface Properties extends TagAttributes {

    String getName();

    void setName(String name);

    void setAttribute(Object name, Object value, boolean propagation);

    void removeAttribute(Object key, boolean propagation);

    void mergeAttributes(AttributeSet2 set);

    void setParent(AttributeSet2 parent);

    void setParentStyle(AttributeSet2 parent, boolean propagation);

    void addChangeListener(ChangeListener listener);

    void removeChangeListener(ChangeListener listener);

    void setResolvedAttributes(AttributeSet2 attributes);

    AttributeSet2 getAttributes();

    default void addAttribute(Object name, Object value) {
        setAttribute(name, value, true);
    }

    default void setAttribute(Object name, Object value) {
        setAttribute(name, value, true);
    }

    default void addAttributes(AttributeSet2 attributes) {
        mergeAttributes(attributes);
    }

    default void removeAttribute(Object name) {
        removeAttribute(name, true);
    }

    default void setResolveParent(AttributeSet2 parent) {
        setParent(parent);
    }

    default void setResolveParent(AttributeSet2 parent, boolean propagation) {
        setParentStyle(parent, propagation);
    }

    /**
     * Replaces the whole attribute set.
     */
    default void setAttributes(AttributeSet2 attributes) {
        setResolvedAttributes(attributes);
    }

    /**
     * Gets a nested style kept under the given key, such as a list level's run properties.
     */
    default Properties getProperties(Object key) {
        return (Properties) getAttribute(key);
    }

    default Properties lookup(Object key) {
        return getProperties(key);
    }

    default String getStyleId() {
        Object id = getAttribute(XML.Tag.STYLE_ID);
        return id != null ? id.toString() : null;
    }

    default String getStyleName() {
        return getName();
    }

    /**
     * Sets a named flag of the style, kept among its attributes under the flag's name.
     */
    default void putProperty(String name, Object value, boolean propagation) {
        setAttribute(name, value, propagation);
    }

    default boolean hasProperty(String name) {
        return containsAttribute(name);
    }

    default Object getProperty(String name) {
        return getAttribute(name);
    }

    /**
     * The list definition a list ("\LIST\n") takes its levels from: its parent style.
     */
    default Properties getDefinition() {
        AttributeSet2 parent = getParent();
        return parent instanceof Properties ? (Properties) parent : this;
    }

    /**
     * The name under which the list keeps its counters: its key in the style sheet.
     */
    default String getListId() {
        return getName();
    }
}
