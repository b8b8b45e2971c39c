package com.tf.write.util;

/**
 * Character classes of the text.
 */
public final class CharUtil {

    private CharUtil() {
    }

    /**
     * True for a character that separates words: white space (including the paragraph mark,
     * tabs and the no-break space), a control or mark character of the model, and punctuation
     * other than the apostrophe and the hyphen, which belong to words such as "don't" or
     * "well-known".
     */
    public static boolean isSeparator(char ch) {
        if (Character.isWhitespace(ch) || Character.isSpaceChar(ch) || Character.isISOControl(ch)) {
            return true;
        }
        if (ch == '\'' || ch == '\u2019' || ch == '-') {
            return false;
        }
        switch (Character.getType(ch)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
            case Character.MATH_SYMBOL:
            case Character.CURRENCY_SYMBOL:
            case Character.MODIFIER_SYMBOL:
            case Character.OTHER_SYMBOL:
                return true;
            default:
                return false;
        }
    }
}
