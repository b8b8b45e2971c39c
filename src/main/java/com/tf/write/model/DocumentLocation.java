package com.tf.write.model;

import java.awt.Point;

import javax.swing.text.Position;

/**
 * The caret as the caret movements see it: the dot and the mark with their biases, the column a
 * vertical move keeps, and the fields in the selection.
 */
public interface DocumentLocation {

    int getDot();

    int getMark();

    Position.Bias getDotBias();

    Position.Bias getMarkBias();

    Point getMagicCaretPosition();

    void setMagicCaretPosition(Point p);

    /**
     * The x a vertical move keeps, -1 when none is kept.
     */
    int getNavigationHint();

    /**
     * The fields that lie, at least in part, in the selection.
     */
    FieldInterval[] getSelectedFields();
}
