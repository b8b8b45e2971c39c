package com.tf.write.app;

import java.awt.Component;

/**
 * An object that stands for a component of the window, such as a control that is not itself a
 * component; commands fired from it are looked up from that component.
 */
public interface AppComponentHolder {

    /** The component this object stands for. */
    Component getComponent();
}
