package com.tf.write.model;

/**
 * Makes the views of elements.
 */
public interface ViewFactory {

    /** The view of the element, or null when it has none of its own. */
    LayoutView create(Element element);
}
