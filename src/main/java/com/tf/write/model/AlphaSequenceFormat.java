package com.tf.write.model;

/**
 * How notes are numbered (w:footnotePr / w:endnotePr of a section): the number format (a
 * w:nfc code, see TextUtils.getNumberFormatter), the first number, and when numbering starts
 * again (mode 0 continuous, 1 each section, 2 each page); for endnotes, whether they go to the
 * end of their section.
 */
public class AlphaSequenceFormat {

    /** the w:numFmt words, at the index of their number format code */
    private static final String[] FORMAT_NAMES = new String[26];

    static {
        System.arraycopy(new String[] {"decimal", "upper-roman", "lower-roman", "upper-letter", "lower-letter"},
                0, FORMAT_NAMES, 0, 5);
        FORMAT_NAMES[14] = "decimal-full-width";
        FORMAT_NAMES[18] = "decimal-enclosed-circle";
        FORMAT_NAMES[24] = "ganada";
        FORMAT_NAMES[25] = "chosung";
    }

    /** the w:numRestart words, at the index of their mode */
    private static final String[] MODE_NAMES = {
        "continuous", "each-sect", "each-page"
    };

    private int mode;

    private int startValue = 1;

    private int format;

    /** whether the notes go to the end of their section (w:pos sect-end), not of the document */
    private boolean sectionEnd;

    public AlphaSequenceFormat() {
    }

    /**
     * The numbering of endnotes a section starts with: lower roman (i, ii, iii ...).
     */
    public static AlphaSequenceFormat createEndnoteFormat() {
        AlphaSequenceFormat endnotes = new AlphaSequenceFormat();
        endnotes.format = 2;
        return endnotes;
    }

    /**
     * Takes one value of the note properties as WordML writes it: a number is the first number
     * (w:numStart), a restart word the mode (w:numRestart), a format word the number format
     * (w:numFmt), a place word where the notes go (w:pos); other words change nothing.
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
        if (value.equals("sect-end") || value.equals("doc-end")) {
            sectionEnd = value.equals("sect-end");
            return;
        }
        for (int i = 0; i < MODE_NAMES.length; i++) {
            if (MODE_NAMES[i].equals(value)) {
                mode = i;
                return;
            }
        }
        for (int i = 0; i < FORMAT_NAMES.length; i++) {
            if (value.equals(FORMAT_NAMES[i])) {
                format = i;
                return;
            }
        }
    }

    /**
     * The values as WordML writes them: w:pos (where endnotes go), w:numFmt, w:numStart and
     * w:numRestart.
     */
    public String[] getValues() {
        String name = format >= 0 && format < FORMAT_NAMES.length ? FORMAT_NAMES[format] : null;
        return new String[] {sectionEnd ? "sect-end" : "doc-end", name != null ? name : "decimal",
            Integer.toString(startValue), MODE_NAMES[mode]};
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

    /**
     * Whether the endnotes go after the last paragraph of their section, not of the document.
     */
    public boolean isSectionEnd() {
        return sectionEnd;
    }

    public AlphaSequenceFormat createCopy() {
        AlphaSequenceFormat copy = new AlphaSequenceFormat();
        copy.mode = mode;
        copy.startValue = startValue;
        copy.format = format;
        copy.sectionEnd = sectionEnd;
        return copy;
    }
}
