package com.tf.write.model;

/**
 * The attribute set a tag handler receives with its element.
 */
public interface TagAttributes extends AttributeSet {
}
