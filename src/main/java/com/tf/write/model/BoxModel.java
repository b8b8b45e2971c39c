package com.tf.write.model;

/**
 * The place of a floating table as the frame resizer commits it after a move: a TablePosition
 * (w:tblpPr) given by its anchors and the distances of its left and top edges from them.
 */
public class BoxModel extends TablePosition {

    /**
     * The left edge, twips from the horizontal anchor (w:tblpX). keepBase false drops a base
     * alignment (w:tblpXSpec), which would otherwise place the table instead of the distance.
     */
    public void setLeft(int twips, boolean keepBase) {
        if (!keepBase) {
            setHorizontalBase(-1);
        }
        setHorizontalPosition(twips, true);
    }

    /**
     * The top edge, twips from the vertical anchor (w:tblpY). keepBase false drops a base
     * alignment (w:tblpYSpec).
     */
    public void setTop(int twips, boolean keepBase) {
        if (!keepBase) {
            setVerticalBase(-1);
        }
        setVerticalPosition(twips, true);
    }
}
