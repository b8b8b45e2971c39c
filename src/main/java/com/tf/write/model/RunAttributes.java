package com.tf.write.model;

/**
 * The attributes of a run as the views hand them on.
 */
public interface RunAttributes extends AttributeSet {
}
