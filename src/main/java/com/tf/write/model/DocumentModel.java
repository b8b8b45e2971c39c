package com.tf.write.model;

/**
 * A document that follows the changes of its styles.
 */
public interface DocumentModel {

    /**
     * A style of the document changed; the views must be laid out again.
     */
    void handleStateChange();

    void attributesChanged(Properties style, AttributeSet2 oldAttributes, AttributeSet2 newAttributes);
}
