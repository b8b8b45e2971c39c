package com.tf.write.model;

/**
 * Something a component paints before or after its text views.
 */
public interface ViewPainter {
}
