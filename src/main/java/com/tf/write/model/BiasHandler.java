package com.tf.write.model;

import javax.swing.text.Position;

/**
 * Told of the bias a position took when text was inserted or removed at it, on behalf of an
 * editor view.
 */
abstract class BiasHandler {

    /**
     * The view the notifications are for.
     */
    public abstract EditorView getOwnerView();

    public abstract void onInsertBias(int pos, Position.Bias bias);

    public abstract void onRemoveBias(int pos, Position.Bias bias);
}
