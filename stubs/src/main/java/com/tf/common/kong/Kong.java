/* Replacement of the outside library interface com.tf.common.kong.Kong: a holder of a top-level window. */
package com.tf.common.kong;

/**
 * A holder of a top-level window with a document in it.
 */
public interface Kong {

    /** Marks the held document as modified or not. */
    void setModified(boolean modified);

    /** Returns the window this holder lives in. */
    KongWindow getKongWindow();
}
