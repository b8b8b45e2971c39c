package com.tf.write;

/**
 * Constants of the write window.
 */
public final class WriteConstants {

    /** The extension of the default save format, with its dot (the first filter of Save). */
    public static final String DEFAULT_EXTENSION = ".doc";

    private WriteConstants() {
    }
}
