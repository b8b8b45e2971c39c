/* Replacement of the outside library class com.tf.common.i18n.LocaleUtil: locales from the JDK. */
package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locales the program runs in, and what kind of script a locale writes.
 */
public class LocaleUtil {

    /**
     * A further locale (besides the United States) whose default paper is Letter: Canada.
     */
    public static final Locale LETTER_LOCALE = Locale.CANADA;

    /** Languages written in Chinese, Japanese or Korean script. */
    private static final String[] EAST_ASIAN_LANGUAGES = {"zh", "ja", "ko"};

    /** Languages written in a right-to-left or complex script. */
    private static final String[] COMPLEX_SCRIPT_LANGUAGES = {
        "ar", "he", "iw", "yi", "ji", "fa", "ur", "ps", "sd", "syr", "dv",
        "th", "lo", "km", "my", "bo", "hi", "mr", "ne", "sa", "bn", "pa", "gu", "or", "ta", "te",
        "kn", "ml", "si"
    };

    /** The locale of the operating system, as the JVM found it at start. */
    public static Locale getSystemLocale() {
        return new Locale(System.getProperty("user.language", ""),
                System.getProperty("user.country", ""),
                System.getProperty("user.variant", ""));
    }

    /** The locale of the user interface texts. */
    public static Locale getUILocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    /** The locale the application works in: the JVM's default locale. */
    public static Locale getApplicationLocale() {
        return Locale.getDefault();
    }

    /** Same as {@link #getApplicationLocale()}. */
    public static Locale getDefaultLocale() {
        return getApplicationLocale();
    }

    /** Same as {@link #getApplicationLocale()}. */
    public static Locale getCurrentLocale() {
        return getApplicationLocale();
    }

    /** Tells whether the locale's language is written in Chinese, Japanese or Korean script. */
    public static boolean isEastAsian(Locale locale) {
        return locale != null && contains(EAST_ASIAN_LANGUAGES, locale.getLanguage());
    }

    /** Tells whether the locale's language is written in a right-to-left or complex script. */
    public static boolean isComplexScript(Locale locale) {
        return locale != null && contains(COMPLEX_SCRIPT_LANGUAGES, locale.getLanguage());
    }

    private static boolean contains(String[] languages, String language) {
        for (String l : languages) {
            if (l.equals(language)) {
                return true;
            }
        }
        return false;
    }
}
