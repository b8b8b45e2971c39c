package com.tf.write.model.event;

/**
 * A window's listener of the changes of its document (it marks the window modified).
 */
public interface DocumentEventListener extends DocumentChangeListener {
}
