package com.tf.write.model;

import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * A set of key bindings of an editor, looked up in a parent keymap when a key is not bound here
 * (the role of Swing's Keymap).
 */
public interface EditorKeymap extends ActionProvider {

    String getName();

    Action getDefaultAction();

    void setDefaultAction(Action a);

    Action getAction(KeyStroke key);

    KeyStroke[] getKeyStrokes();

    Action[] getBoundActions();

    KeyStroke[] getKeyStrokesFor(Action a);

    boolean isBound(KeyStroke key);

    void bind(KeyStroke key, Action a);

    void unbind(KeyStroke key);

    void removeBindings();

    EditorKeymap getResolveParent();

    void setResolveParent(EditorKeymap parent);

    /**
     * The actions bound here are the ones the keymap offers.
     */
    default Action[] getActions() {
        return getBoundActions();
    }
}
