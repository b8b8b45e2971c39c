/*
 * Narrows AttributeChangeEvent so that the source is a NamedStyle; the old and new attributes pass
 * through unchanged.
 */
package com.tf.write.model.event;

import com.tf.write.model.NamedStyle;

/**
 * A style's attributes changed.
 */
public class StyleChangeEvent extends AttributeChangeEvent {

    public StyleChangeEvent(NamedStyle source, Object oldAttributes, Object newAttributes) {
        super(source, oldAttributes, newAttributes);
    }
}
