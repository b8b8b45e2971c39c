package com.tf.write.model.event;

import javax.swing.event.ChangeEvent;

/**
 * A change of an attribute set, with the set before and after.
 */
public class AttributeChangeEvent extends ChangeEvent {

    private final Object oldAttributes;

    private final Object newAttributes;

    public AttributeChangeEvent(Object source, Object oldAttributes, Object newAttributes) {
        super(source);
        this.oldAttributes = oldAttributes;
        this.newAttributes = newAttributes;
    }

    public Object getOldAttributes() {
        return oldAttributes;
    }

    public Object getNewAttributes() {
        return newAttributes;
    }
}
