package com.tf.write.model;

/**
 * Keys of the editor's action map.
 */
public interface ActionKeys {

    /**
     * The key of the keymap's default action, the one that runs for a typed key that has no
     * binding of its own.
     */
    Object DEFAULT = "default-action";
}
