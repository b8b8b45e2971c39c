/* Replacement of the outside library class com.tf.io.custom.CustomIOException: an I/O failure with a message for the user. */
package com.tf.io.custom;

import java.io.IOException;

/**
 * An I/O failure whose message is meant to be shown to the user.
 */
@SuppressWarnings("serial")
public class CustomIOException extends IOException {

    public CustomIOException(String message) {
        super(message);
    }
}
