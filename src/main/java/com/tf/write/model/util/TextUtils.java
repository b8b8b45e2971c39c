package com.tf.write.model.util;

import java.util.HashMap;
import java.util.Map;

import com.tf.write.model.field.FieldConstants;

/**
 * Number formats by their Word code (w:nfc): 0 decimal, 1 upper roman, 2 lower roman, 3 upper
 * letter, 4 lower letter, 14 full-width decimal, 18 enclosed circle, 23 bullet and 255 none
 * (no number: the level text is the label), 24 and 25 Korean consonants, 44 Korean digits.
 * Codes without a format of their own write decimal numbers.
 */
public class TextUtils {

    private static final NumberingFormat DECIMAL = new DecimalNumberFormat();

    private static final NumberingFormat NO_NUMBER = new NoNumberFormat();

    private static final Map<Integer, NumberingFormat> FORMATS = new HashMap<Integer, NumberingFormat>();

    static {
        NumberingFormat[] formats = {
            DECIMAL, new UpperRomanFormat(), new LowerRomanFormat(), new UpperLetterFormat(),
            new LowerLetterFormat(), new FullWidthDecimalFormat(), new EnclosedCircleFormat(),
            new ChosungFormat(), new KoreanNumberFormat()
        };
        for (NumberingFormat format : formats) {
            FORMATS.put(Integer.valueOf(format.getType()), format);
        }
        FORMATS.put(Integer.valueOf(24), FORMATS.get(Integer.valueOf(25)));
        FORMATS.put(Integer.valueOf(23), NO_NUMBER);
        FORMATS.put(Integer.valueOf(255), NO_NUMBER);
    }

    private TextUtils() {
    }

    /**
     * The format of the Word number format code.
     */
    public static NumberingFormat getNumberFormatter(int numFmt) {
        NumberingFormat format = FORMATS.get(Integer.valueOf(numFmt));
        return format != null ? format : DECIMAL;
    }

    /**
     * The number written in the format of the code.
     *
     * @throws FieldConstants when the number is outside the range of the format
     */
    public static String formatNumber(int numFmt, int number) throws FieldConstants {
        return getNumberFormatter(numFmt).format(number);
    }

    /**
     * Decimal digits: 1, 2, 3 ...
     */
    private static final class DecimalNumberFormat extends NumberingFormat {

        @Override
        public String format(double value) throws FieldConstants {
            long number = Math.round(value);
            if (number < getMinValue() || number > getMaxValue()) {
                throw new FieldConstants(1, FieldConstants.OUT_OF_RANGE);
            }
            return Long.toString(number);
        }

        @Override
        public String getName() {
            return "decimal";
        }

        @Override
        public String getSample() {
            return "1, 2, 3, \u2026";
        }

        @Override
        public long getMinValue() {
            return Integer.MIN_VALUE;
        }

        @Override
        public long getMaxValue() {
            return Integer.MAX_VALUE;
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * No number (bullets and "none"): the label is the level text alone.
     */
    private static final class NoNumberFormat extends NumberingFormat {

        @Override
        public String format(double value) {
            return "";
        }

        @Override
        public String getName() {
            return "none";
        }

        @Override
        public String getSample() {
            return "";
        }

        @Override
        public long getMinValue() {
            return Long.MIN_VALUE;
        }

        @Override
        public long getMaxValue() {
            return Long.MAX_VALUE;
        }

        @Override
        public int getType() {
            return 255;
        }
    }
}
