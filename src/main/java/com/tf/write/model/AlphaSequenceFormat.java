package com.tf.write.model;

/**
 * How notes are numbered (w:footnotePr / w:endnotePr of a section): the number format (a
 * w:nfc code, see TextUtils.getNumberFormatter), the first number, and when numbering starts
 * again (mode 0 continuous, 1 each section, 2 each page).
 */
public class AlphaSequenceFormat {

    /** the w:numFmt words, at the index of their number format code */
    private static final String[] FORMAT_NAMES = {
        "decimal", "upper-roman", "lower-roman", "upper-letter", "lower-letter"
    };

    /** the w:numRestart words, at the index of their mode */
    private static final String[] MODE_NAMES = {
        "continuous", "each-sect", "each-page"
    };

    private int mode;

    private int startValue = 1;

    private int format;

    public AlphaSequenceFormat() {
    }

    /**
     * Takes one value of the note properties as WordML writes it: a number is the first number
     * (w:numStart), a restart word the mode (w:numRestart), a format word the number format
     * (w:numFmt); other words are not about numbering and change nothing.
     */
    public void setValue(String value) {
        if (value == null) {
            return;
        }
        try {
            startValue = Integer.parseInt(value.trim());
            return;
        } catch (NumberFormatException e) {
            // a word
        }
        for (int i = 0; i < MODE_NAMES.length; i++) {
            if (MODE_NAMES[i].equals(value)) {
                mode = i;
                return;
            }
        }
        for (int i = 0; i < FORMAT_NAMES.length; i++) {
            if (FORMAT_NAMES[i].equals(value)) {
                format = i;
                return;
            }
        }
        if (value.equals("decimal-full-width")) {
            format = 14;
        } else if (value.equals("decimal-enclosed-circle")) {
            format = 18;
        } else if (value.equals("ganada")) {
            format = 24;
        } else if (value.equals("chosung")) {
            format = 25;
        }
    }

    /**
     * When numbering starts again: 0 continuous, 1 each section, 2 each page.
     */
    public int getMode() {
        return mode;
    }

    public int getStartValue() {
        return startValue;
    }

    /**
     * The number format code.
     */
    public int getFormat() {
        return format;
    }

    public int getNumberFormat() {
        return getFormat();
    }

    public void setNumberFormat(int format) {
        this.format = format;
    }

    public AlphaSequenceFormat createCopy() {
        AlphaSequenceFormat copy = new AlphaSequenceFormat();
        copy.mode = mode;
        copy.startValue = startValue;
        copy.format = format;
        return copy;
    }
}
