package com.tf.write;

import java.awt.Component;

/**
 * A component that knows the window it works for, so that the commands fired from it find their
 * window (see {@link ContextAwareAction#findContext(java.util.EventObject)}).
 */
public interface ContextProvider {

    /** The window this component works for. */
    WriteWindow getWriteWindow();

    /** The top component of this provider, which takes the focus first. */
    Component getRootComponent();
}
