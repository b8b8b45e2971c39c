package com.tf.write.model;

import java.awt.Graphics;
import java.awt.Shape;

/**
 * Base class for text decoration painting.
 */
public abstract class TextDecorationPainter implements TextDecoration {

    /**
     * Lays out the text decoration and returns the shape to paint.
     */
    public abstract Shape layout(Graphics gc, int flow,int charsLen, Shape pos, ActionTarget target, TextView vr 
                                 );
}
