package com.tf.write.model;

import com.tf.drawing.DrawingContainer;

/**
 * What owns the shape lists a shape edit changes: a holder of shape layers.
 */
public interface ShapeOwner extends DrawingContainer {
}
