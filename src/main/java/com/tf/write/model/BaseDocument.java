package com.tf.write.model;

/**
 * A document that editors show and change.
 */
public interface BaseDocument extends DocumentLimits {
}
