package com.tf.write.model;

/**
 * How the footnotes of a section are numbered (w:footnotePr): the number format, the first
 * number and when numbering starts again, as for endnotes.
 */
public class BorderStyle2 extends AlphaSequenceFormat {

    /** the w:numRestart words, at the index of their mode */
    private static final String[] MODE_NAMES = {"continuous", "each-sect", "each-page"};

    public BorderStyle2() {
    }

    public BorderStyle2 createCopy() {
        BorderStyle2 copy = new BorderStyle2();
        copy.setNumberFormat(getFormat());
        copy.setValue(Integer.toString(getStartValue()));
        if (getMode() >= 0 && getMode() < MODE_NAMES.length) {
            copy.setValue(MODE_NAMES[getMode()]);
        }
        return copy;
    }
}
