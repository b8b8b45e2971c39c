package com.tf.write.model.event;

/**
 * A change of a document as an event.
 */
public interface EditEvent {

    int getOffset();

    int getLength();
}
