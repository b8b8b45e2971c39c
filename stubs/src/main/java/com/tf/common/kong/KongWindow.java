/* Replacement of the outside library interface com.tf.common.kong.KongWindow: the window of a Kong. */
package com.tf.common.kong;

/**
 * The top-level window a {@link Kong} lives in.
 */
public interface KongWindow {

    /** Asks the window to close, as if the user closed it. */
    void requestClose();
}
