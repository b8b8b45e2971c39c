package com.tf.write.viewer.ui.control;

import javax.swing.JMenuItem;

/**
 * An item of the context menu that offers a spelling suggestion for a misspelled word: it keeps
 * the word's range, and its action command is the suggestion (the editor's "Suggest" action puts
 * it in place of the word).
 */
@SuppressWarnings("serial")
public class SuggestionMenuItem extends JMenuItem {

    private int start = -1;

    private int end = -1;

    public SuggestionMenuItem() {
    }

    /**
     * Sets the range of the misspelled word, from p0 to p1.
     */
    public void setRange(int p0, int p1) {
        start = p0;
        end = p1;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
