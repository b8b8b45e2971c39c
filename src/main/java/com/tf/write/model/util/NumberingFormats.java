/*
 * Rewrites a string digit by digit into another set of digits, offsetting each ASCII digit from
 * the set's zero and swapping '-' for the set's minus sign. The constructor is private, so
 * FULL_WIDTH is the only converter.
 */
package com.tf.write.model.util;

/**
 * Digit converters shared by the number formats.
 */
public class NumberingFormats {

    /**
     * ASCII digits and minus sign to their full-width forms.
     */
    public static final NumberingFormats FULL_WIDTH = new NumberingFormats('\uff10', '\uff0d');

    private final char zero;

    private final char minus;

    private NumberingFormats(char zero, char minus) {
        this.zero = zero;
        this.minus = minus;
    }

    public String convert(String digits) {
        StringBuffer sb = new StringBuffer(digits.length());
        for (int i = 0; i < digits.length(); i++) {
            char c = digits.charAt(i);
            if (c >= '0' && c <= '9') {
                // '7' becomes zero + 7, so the target digits must follow one another in order from
                // zero.
                sb.append((char) (zero + (c - '0')));
            } else if (c == '-') {
                sb.append(minus);
            } else {
                // Any other character, such as a decimal point, is copied unchanged.
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public String getSample() {
        // The sample is the converted 1, 2 and 3, followed by an ellipsis.
        return convert("1") + ", " + convert("2") + ", " + convert("3") + ", \u2026";
    }
}
