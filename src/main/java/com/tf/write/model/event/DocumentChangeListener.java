package com.tf.write.model.event;

import java.util.EventListener;

/**
 * Told of every change of a document, after the change.
 */
public interface DocumentChangeListener extends EventListener {

    void onInsert(ChangeEdit edit);

    void onDelete(ChangeEdit edit);

    void onChange(ChangeEdit edit);
}
