package com.tf.write.model.field;

/**
 * The form of a phonetic guide (EQ \o(\s&#92;up n(upper),base)): the upper text set over the base
 * text, raised by the distance, in its own font and size, aligned to the base text.
 *
 * Alignment: 0 centred, 1 spread with the gaps only between characters, 2 spread with half a
 * gap at each side too, 3 left, 4 right.
 */
public class FieldFormat {

    private final int upperStart;

    private final int upperEnd;

    private final int baseStart;

    private final int baseEnd;

    private final int alignment;

    private final int distance;

    private final String fontName;

    private final int fontSize;

    FieldFormat(int upperStart, int upperEnd, int baseStart, int baseEnd, int alignment, int distance,
            String fontName, int fontSize) {
        this.upperStart = upperStart;
        this.upperEnd = upperEnd;
        this.baseStart = baseStart;
        this.baseEnd = baseEnd;
        this.alignment = alignment;
        this.distance = distance;
        this.fontName = fontName;
        this.fontSize = fontSize;
    }

    /** the document offset where the upper text starts */
    public int getUpperStart() {
        return upperStart;
    }

    public int getUpperEnd() {
        return upperEnd;
    }

    /** the document offset where the base text starts */
    public int getBaseStart() {
        return baseStart;
    }

    public int getBaseEnd() {
        return baseEnd;
    }

    /**
     * The span drawn in the format's font, the upper text.
     */
    public int getStart() {
        return upperStart;
    }

    public int getEnd() {
        return upperEnd;
    }

    public int getAlignment() {
        return alignment;
    }

    /** how far the upper text is raised, in points */
    public int getDistance() {
        return distance;
    }

    /** the font of the upper text */
    public String getFontName() {
        return fontName;
    }

    /** the size of the upper text, in half points */
    public int getFontSize() {
        return fontSize;
    }
}
