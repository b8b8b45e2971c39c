package com.tf.write.model.view5.layout;

/**
 * Marks a line whose last segment does not end at the right edge of its column (the line is cut
 * around a float), so the paragraph's right indent is not drawn on it.
 */
public interface NestedLayout {
}
