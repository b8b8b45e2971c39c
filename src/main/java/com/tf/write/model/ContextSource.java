package com.tf.write.model;

/**
 * What a kit makes a document for: the editor or the window that will show it, or null.
 */
public interface ContextSource {
}
