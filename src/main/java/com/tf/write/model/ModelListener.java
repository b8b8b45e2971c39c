package com.tf.write.model;

import java.util.EventListener;

import com.tf.write.model.event.ModelEvent;

/**
 * An interface to implement to listen for ModelEvents.
 */
public interface ModelListener extends EventListener {
	/**
	 * Invoked when a model event occurs.
	 * 
	 * @param e
	 *            the model event.
	 */
	void onEvent(ModelEvent e);
}
