package com.tf.write.model.view5;

/**
 * What an edit changed, as the layout compares an old page with its new format: the range of
 * offsets in the new text, or nothing.
 */
public class ViewState {

    /** No text changed (a new zoom, a resize): only moved boxes need repainting. */
    public static final ViewState UNCHANGED = new ViewState(-1, -1);

    private final int changeStart;

    private final int changeEnd;

    public ViewState(int changeStart, int changeEnd) {
        this.changeStart = changeStart;
        this.changeEnd = changeEnd;
    }

    public boolean isUnchanged() {
        return changeStart < 0;
    }

    public int getChangeStart() {
        return changeStart;
    }

    public int getChangeEnd() {
        return changeEnd;
    }
}
