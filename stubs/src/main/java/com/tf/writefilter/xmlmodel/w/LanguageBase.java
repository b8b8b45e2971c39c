/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.LanguageBase: names of languages by Windows language id. */
package com.tf.writefilter.xmlmodel.w;

import java.util.Locale;

/**
 * Names of languages given by their Windows language id (LCID), such as 1033 for English
 * (United States). The low ten bits of an id are its primary language; the JDK gives the name.
 */
public class LanguageBase {

    /** ISO 639 code of each primary language id, at the index of the id. */
    private static final String[] PRIMARY_LANGUAGES = {
        null, "ar", "bg", "ca", "zh", "cs", "da", "de", "el", "en", "es", "fi", "fr", "he", "hu", "is",
        "it", "ja", "ko", "nl", "no", "pl", "pt", "rm", "ro", "ru", "hr", "sk", "sq", "sv", "th", "tr",
        "ur", "id", "uk", "be", "sl", "et", "lv", "lt", "tg", "fa", "vi", "hy", "az", "eu", "hsb", "mk",
        "st", "ts", "tn", "ve", "xh", "zu", "af", "ka", "fo", "hi", "mt", "se", "ga", "yi", "ms", "kk",
        "ky", "sw", "tk", "uz", "tt", "bn", "pa", "gu", "or", "ta", "te", "kn", "ml", "as", "mr", "sa",
        "mn", "bo", "cy", "km", "lo", "my", "gl", "kok", "mni", "sd", "syr", "si",
    };

    /** The language's name in the current locale, or "" when the id is not known. */
    public String getLanguageName(int languageId) {
        int primary = languageId & 0x3ff;
        if (primary >= PRIMARY_LANGUAGES.length || PRIMARY_LANGUAGES[primary] == null) {
            return "";
        }
        return new Locale(PRIMARY_LANGUAGES[primary]).getDisplayLanguage();
    }
}
