/*
 * Checks that each numbering format's format method turns a number into its text: roman numerals,
 * repeated letters, enclosed numbers, Korean letters and digits, and full-width digits. Values a
 * format cannot show make it throw FieldConstants.
 */
package com.tf.write.model.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.tf.write.model.field.FieldConstants;
import org.junit.jupiter.api.Test;

class NumberingFormatTest {

    @Test
    void romanNumerals() throws FieldConstants {
        assertEquals("iv", new LowerRomanFormat().format(4));
        assertEquals("IV", new UpperRomanFormat().format(4));
        // 3999 is written with the largest symbols repeated (three m's), and RomanFormat writes
        // lower case.
        assertEquals("mmmcmxcix", new RomanFormat().format(3999));
        assertEquals("cv", new RomanFormat().format(105));
        // Upper roman gives "I" for zero rather than refusing it.
        assertEquals("I", new UpperRomanFormat().format(0));
    }

    @Test
    void lettersRepeatAfterTheAlphabet() throws FieldConstants {
        assertEquals("a", new LowerLetterFormat().format(1));
        assertEquals("z", new LowerLetterFormat().format(26));
        // After z the letter is repeated: 27 to 52 take two letters and 53 to 78 three, so 54 is
        // the second of the three-letter group, "bbb", and 28 is "BB".
        assertEquals("aa", new LowerLetterFormat().format(27));
        assertEquals("bbb", new LowerLetterFormat().format(54));
        assertEquals("BB", new UpperLetterFormat().format(28));
    }

    @Test
    void circledNumbersFallBackToDigitsAfterFifteen() throws FieldConstants {
        // Values from 1 through 15 have characters of their own; 16 and 0 are written in plain
        // digits.
        assertEquals("\u2462", new CircleNumberFormat().format(3));
        assertEquals("\u246e", new EnclosedCircleFormat().format(15));
        assertEquals("16", new CircleNumberFormat().format(16));
        assertEquals("0", new CircleNumberFormat().format(0));
    }

    @Test
    void koreanLettersAndDigits() throws FieldConstants {
        assertEquals("\u3131", new ChosungFormat().format(1));
        assertEquals("\u314e", new ChosungFormat().format(14));
        // The letters repeat with a period of 14, so 15 gives the same letter as 1.
        assertEquals("\u3131", new ChosungFormat().format(15));
        // Each decimal digit becomes a character of its own: 105 gives three, and the middle one
        // is also what 0 gives.
        assertEquals("\uc77c\uc601\uc624", new KoreanNumberFormat().format(105));
        assertEquals("\uc601", new KoreanNumberFormat().format(0));
    }

    @Test
    void fullWidthDigits() throws FieldConstants {
        assertEquals("\uff11\uff12", new FullWidthDecimalFormat().format(12));
        assertEquals("\uff0d\uff15", new FullWidthDecimalFormat().format(-5));
        // 4294967295, which is 2 to the 32nd less one, is the largest value accepted; one more is
        // refused.
        assertEquals("\uff14\uff12\uff19\uff14\uff19\uff16\uff17\uff12\uff19\uff15",
                new FullWidthDecimalFormat().format(4294967295L));
    }

    @Test
    void valuesOutsideTheRangeAreRefused() {
        // 32768 is too large for roman numerals, and the message is the OUT_OF_RANGE constant.
        FieldConstants e = assertThrows(FieldConstants.class, () -> new RomanFormat().format(32768));
        assertEquals(FieldConstants.OUT_OF_RANGE, e.getMessage());
        assertThrows(FieldConstants.class, () -> new ChosungFormat().format(-1));
        assertThrows(FieldConstants.class, () -> new CircleNumberFormat().format(-1));
        assertThrows(FieldConstants.class, () -> new KoreanNumberFormat().format(-1));
        // The letter format starts at 1, so 0 is refused.
        assertThrows(FieldConstants.class, () -> new LowerLetterFormat().format(0));
        assertThrows(FieldConstants.class, () -> new FullWidthDecimalFormat().format(4294967296L));
    }
}
