package com.tf.write.model.event;

/**
 * A window's listener of the events of its editor (the caret moves it follows in its controls).
 */
public interface ModelChangeListener extends ModelListener {
}
