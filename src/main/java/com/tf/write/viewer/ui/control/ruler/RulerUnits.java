package com.tf.write.viewer.ui.control.ruler;

/**
 * The ticks of the ruler: a sixteenth of an inch, 6 screen pixels at 100 percent; a pixel at
 * 100 percent is 15 twips.
 */
public class RulerUnits {

    /** pixels between two ticks at 100 percent */
    public static final int TICK = 6;

    /** twips in a pixel at 100 percent */
    public static final int TWIPS_PER_PIXEL = 15;

    private RulerUnits() {
    }

    /**
     * The position of the tick nearest to a position in pixels.
     */
    public static int snapToTick(int pixels) {
        return Math.round(pixels / (float) TICK) * TICK;
    }

    /**
     * A length in pixels at 100 percent in twips, the unit of the document.
     */
    public static int toDocumentUnits(int pixels) {
        return pixels * TWIPS_PER_PIXEL;
    }
}
