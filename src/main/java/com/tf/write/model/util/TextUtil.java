package com.tf.write.model.util;

/**
 * Questions about the script of text.
 */
public class TextUtil {

    private TextUtil() {
    }

    /**
     * Whether the text holds a character of an East Asian script (Han, kana, Hangul, Bopomofo)
     * or of the East Asian punctuation and full-width forms.
     */
    public static boolean containsFarEast(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length();) {
            int c = text.codePointAt(i);
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            if (script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                    || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL
                    || script == Character.UnicodeScript.BOPOMOFO) {
                return true;
            }
            Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
            if (block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                    || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    || block == Character.UnicodeBlock.ENCLOSED_CJK_LETTERS_AND_MONTHS
                    || block == Character.UnicodeBlock.CJK_COMPATIBILITY) {
                return true;
            }
            i += Character.charCount(c);
        }
        return false;
    }
}
