package com.tf.write.model.event;

import java.util.EventListener;

/**
 * Told of the editor model's events.
 */
public interface ModelListener extends EventListener {

    void onModelEvent(ModelEvent event);
}
