package com.tf.write.model;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * The base of the document's elements. An element keeps its own attributes; looking up a name it
 * does not hold goes to its style (the resolving parent) and then to the parent element.
 */
public abstract class BaseElement2 implements Element, Serializable {

    private final EditableDocument document;

    private Element parent;

    private final ElementAttributes attributes = new ElementAttributes();

    public BaseElement2(EditableDocument document, Element parent, AttributeSet2 a) {
        this.document = document;
        this.parent = parent;
        if (a != null) {
            attributes.addAttributes(a);
        }
    }

    public DocumentLimits getDocument() {
        return document;
    }

    public Element getParent() {
        return parent;
    }

    /**
     * Moves the element under another branch; only the document's edits do this.
     */
    void setParent(Element parent) {
        this.parent = parent;
    }

    public AttributeSet2 getAttributes() {
        return attributes;
    }

    /**
     * The name of the element, from its TAG_KEY attribute, or null when it has none.
     */
    public String getTypeName() {
        Object tag = attributes.getLocal(ModelUtil.TAG_KEY);
        return tag != null ? tag.toString() : null;
    }

    public String getTagName() {
        return getTypeName();
    }

    public int getStart() {
        return getStartOffset();
    }

    public int getEnd() {
        return getEndOffset();
    }

    public int getChildOffset(int offset) {
        return indexOf(offset);
    }

    public abstract int getStartOffset();

    public abstract int getEndOffset();

    public abstract int indexOf(int offset);

    public abstract Element getChild(int index);

    public abstract int getChildCount();

    public abstract boolean isLeaf();

    public abstract boolean getAllowsChildren();

    public abstract Enumeration children();

    public AttributeSet2 getStyle() {
        return attributes.getParent();
    }

    public void setStyle(AttributeSet2 style) {
        attributes.setResolveParent(style);
    }

    public void addAttribute(Object name, Object value) {
        attributes.addAttribute(name, value);
    }

    public Object getAttribute(Object name) {
        return attributes.getAttribute(name);
    }

    /**
     * Replaces the element's own attributes, returning the ones it had.
     */
    AttributeSet2 replaceAttributes(AttributeSet2 a) {
        AttributeSet2 old = attributes.copy();
        attributes.setAttributes(a);
        return old;
    }

    public String toString() {
        return getClass().getSimpleName() + "(" + getTypeName() + ") " + getStartOffset() + ","
                + getEndOffset();
    }

    /**
     * The element's own attributes, resolving through the style and then the parent element.
     */
    class ElementAttributes extends AttributeSetWrapper {

        /**
         * The attributes of one element are that element's, whatever they hold.
         */
        public boolean equals(Object o) {
            return o == this;
        }

        public int hashCode() {
            return System.identityHashCode(this);
        }

        Object getLocal(Object key) {
            return containsAttribute(key) ? super.getAttribute(key) : null;
        }

        public Object getAttribute(Object key) {
            Object value = super.getAttribute(key);
            if (value == null && parent != null && key != ModelUtil.PARENT_STYLE
                    && key != ModelUtil.TAG_KEY) {
                value = parent.getAttributes().getAttribute(key);
            }
            return value;
        }
    }
}
