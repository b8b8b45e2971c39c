/* Replacement of the outside library interface com.tf.common.control.ControlWrapper: an object that stands for a component. */
package com.tf.common.control;

import java.awt.Component;

/**
 * An object that stands for a component, such as a tool that is not itself in the component tree.
 */
public interface ControlWrapper {

    /** Returns the component this wrapper stands for. */
    Component getComponent();
}
