package com.tf.write.model;

/**
 * The caret as the commands that change the selection see it.
 */
public interface TextCaret {

    int getDot();

    int getMark();

    void setDot(int dot);

    void moveDot(int dot);

    /**
     * Sets the kind of the last update of the selection, which the caret paints accordingly.
     */
    void setState(int state);

    int getState();
}
