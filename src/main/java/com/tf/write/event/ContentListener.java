/*
 * Callback interface for insert, delete, update and clear notifications, each of which receives a
 * WriteEvent.
 */
package com.tf.write.event;

import java.util.EventListener;

public interface ContentListener extends EventListener {
    void onInsert(WriteEvent e);
    void onDelete(WriteEvent e);
    void onUpdate(WriteEvent e);
    void onClear(WriteEvent e);
}
