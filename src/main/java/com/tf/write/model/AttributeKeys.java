package com.tf.write.model;

/**
 * The attribute keys and helpers under another name: the same as ModelUtil.
 */
public class AttributeKeys extends ModelUtil {

    private AttributeKeys() {
        super(null);
    }
}
