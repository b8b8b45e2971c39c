/* Replacement of the outside library class com.tf.common.i18n.CharsetUtils: classifies characters by Unicode block. */
package com.tf.common.i18n;

/**
 * Sorts a character into one of the four font slots a run carries (the w:rFonts slots of
 * WordprocessingML), by the Unicode block it lies in:
 * <ul>
 * <li>{@link #LATIN} (0): ASCII, U+0000 to U+007F, the "ascii" font;</li>
 * <li>{@link #EAST_ASIAN} (1): Chinese, Japanese and Korean text, CJK punctuation and the full
 * and half width forms, the "fareast" font;</li>
 * <li>{@link #HIGH_ANSI} (2): every other character, that is Latin-1 supplement, the Latin
 * extensions, Greek, Cyrillic, punctuation and symbols, the "h-ansi" font;</li>
 * <li>{@link #COMPLEX_SCRIPT} (3): right-to-left and complex scripts such as Hebrew, Arabic,
 * Syriac, Thaana, the Indic scripts, Thai, Lao, Tibetan, Myanmar and Khmer, the "cs" font.</li>
 * </ul>
 */
public class CharsetUtils {

    public static final byte LATIN = 0;
    public static final byte EAST_ASIAN = 1;
    public static final byte HIGH_ANSI = 2;
    public static final byte COMPLEX_SCRIPT = 3;

    /** Complex script blocks, as inclusive {first, last} pairs. */
    private static final int[][] COMPLEX_RANGES = {
        {0x0590, 0x08FF},   // Hebrew, Arabic, Syriac, Thaana, NKo, Samaritan, Mandaic, Arabic Extended
        {0x0900, 0x0DFF},   // Devanagari to Sinhala
        {0x0E00, 0x0FFF},   // Thai, Lao, Tibetan
        {0x1000, 0x109F},   // Myanmar
        {0x1780, 0x17FF},   // Khmer
        {0x19E0, 0x19FF},   // Khmer symbols
        {0xFB1D, 0xFDFF},   // Hebrew and Arabic presentation forms A
        {0xFE70, 0xFEFF},   // Arabic presentation forms B
    };

    /** East Asian blocks, as inclusive {first, last} pairs. */
    private static final int[][] EAST_ASIAN_RANGES = {
        {0x1100, 0x11FF},   // Hangul Jamo
        {0x2E80, 0x2FDF},   // CJK radicals, Kangxi radicals
        {0x2FF0, 0x9FFF},   // CJK symbols and punctuation, kana, Bopomofo, compatibility Jamo, CJK ideographs
        {0xA000, 0xA4CF},   // Yi
        {0xA960, 0xA97F},   // Hangul Jamo extended A
        {0xAC00, 0xD7FF},   // Hangul syllables, Hangul Jamo extended B
        {0xD800, 0xDFFF},   // surrogates: the supplementary planes hold mostly CJK ideographs
        {0xF900, 0xFAFF},   // CJK compatibility ideographs
        {0xFE30, 0xFE4F},   // CJK compatibility forms
        {0xFF00, 0xFFEF},   // half width and full width forms
    };

    /** Returns the font slot of the character: 0 Latin, 1 East Asian, 2 high ANSI, 3 complex script. */
    public static byte getScript(char c) {
        if (c < 0x80) {
            return LATIN;
        }
        if (isIn(c, EAST_ASIAN_RANGES)) {
            return EAST_ASIAN;
        }
        if (isIn(c, COMPLEX_RANGES)) {
            return COMPLEX_SCRIPT;
        }
        return HIGH_ANSI;
    }

    /** Same classification as {@link #getScript(char)}; the font for a charset is the font for its script. */
    public static byte getCharset(char c) {
        return getScript(c);
    }

    private static boolean isIn(char c, int[][] ranges) {
        for (int[] range : ranges) {
            if (c >= range[0] && c <= range[1]) {
                return true;
            }
        }
        return false;
    }
}
