package com.tf.write.model.view5.layout;

/**
 * Marks a parent whose line blocks do not take the paragraph's trailing indent off their bounds.
 */
public interface UnindentedLayout {
}
