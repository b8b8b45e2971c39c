package com.tf.write.model.event;

/**
 * Something that carries a document change.
 */
public interface EditEventSource {

    EditEvent getEvent();
}
