package com.tf.write.model.event;

import java.util.EventObject;

/**
 * An event of the editor's model, such as a caret move.
 */
public abstract class ModelEvent extends EventObject {

    public ModelEvent(Object source) {
        super(source);
    }

    public abstract int getIndex();

    public abstract int getValue();
}
