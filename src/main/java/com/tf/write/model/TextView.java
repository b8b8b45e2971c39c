package com.tf.write.model;

import java.awt.Shape;

import javax.swing.text.Position;

/**
 * A view of a line of text that can tell where a range of its text is drawn.
 */
public interface TextView {

    /**
     * The shape covered by the text from p0 to p1, in the component's pixels.
     *
     * @param a the allocation of the view, in the component's pixels
     */
    Shape modelToView(int p0, Position.Bias b0, int p1, Position.Bias b1, Shape a) throws DocumentException;
}
