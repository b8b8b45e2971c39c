package com.tf.write.model;

import com.tf.write.LayoutHost;

/**
 * The view that holds the laid out pages, as the views inside it see it.
 */
public interface ViewContainer {

    /** The component that shows the pages. */
    LayoutHost getLayoutHost();

    /** The zoom: 1 is 100 percent. */
    float getScale();
}
