package com.tf.write.model;

import javax.swing.Action;

/**
 * Something that offers actions, such as a keymap: CompositeActionMap shows them as an action map.
 */
public interface ActionProvider {

    /**
     * The actions offered; each is its own key in the action map.
     */
    Action[] getActions();

    /**
     * The action for typed keys that have no binding, or null.
     */
    Action getDefaultAction();
}
