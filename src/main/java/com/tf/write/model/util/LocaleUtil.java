package com.tf.write.model.util;

import java.util.Locale;

/**
 * The user's language and the languages that get the East Asian language option.
 */
public class LocaleUtil {

    public static String getUserLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Korean, Japanese and Chinese.
     */
    public static boolean isSupportedLanguage(String language) {
        return "ko".equals(language) || "ja".equals(language) || "zh".equals(language);
    }
}
