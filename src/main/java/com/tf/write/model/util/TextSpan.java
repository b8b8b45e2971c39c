package com.tf.write.model.util;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Describes the span of a text.
 */
public class TextSpan {

    /** the offset of the span. */
    private int offset;

    /** the length of the span. */
    private int length;

    /** the locale of the span. */
    private Locale locale;

    /** map of the speller language and the locale */
    private static Hashtable LOCALE_CACHE = new Hashtable();

    /**
     * Make a text span with undefined values.
     */
    public TextSpan() {
        this(-1, -1, null);
    }

    /**
     * Make a text span.
     * 
     * @param offset the offset of the span.
     * @param length the length of the span.
     * @param locale the locale of the span.
     */
    public TextSpan(int offset, int length, Locale locale) {
        this.offset = offset;
        this.length = length;
        this.locale = locale;
    }

    /**
     * Returns offset of span.
     * 
     * @return the offset of span.
     */
    public int getOffset() {
        return this.offset;
    }

    /**
     * Returns length of span.
     * 
     * @return the length of span.
     */
    public int getLength() {
        return this.length;
    }

    /**
     * Returns speller language of the span.
     * 
     * @return String
     */
    public String getSpellerLanguage() {
        return resolveSpellerLanguage(this.locale);
    }

    /**
     * resolves speller language for locale
     * 
     * @param locale
     * @return language that the speller supports
     */
    public static String resolveSpellerLanguage(Locale locale) {
        // 1. check cache
        if (LOCALE_CACHE.containsKey(locale)) {
            // Results are cached per locale. A Hashtable rejects null keys, so locale must not be
            // null.
            return (String) LOCALE_CACHE.get(locale);
        }

        com.tf.xcom.nspeller.SpellerManager spellerManager = com.tf.xcom.nspeller.SpellerManager
                .getInstance();
        String[] spellerLanguages = spellerManager.getLanguages();

        // 2. check available speller languages
        boolean isgetCountry = (locale.getCountry() != null && locale
                .getCountry().length() > 0);
        String temp = locale.getLanguage() + '_' + locale.getCountry();
        for (int i = 0; i < spellerLanguages.length; i++) {
            if (isgetCountry && temp.equals(spellerLanguages[i])) {
                LOCALE_CACHE.put(locale, spellerLanguages[i]);
                if (com.tf.write.debug.Debug.VERBOSE) {
                    System.out.println("language & contry for " + locale
                            + " : " + spellerLanguages[i]);
                }
                return spellerLanguages[i];
            }
        }

        // locale that has only language code
        for (int i = 0; i < spellerLanguages.length; i++) {
            if (locale.getLanguage().equals(spellerLanguages[i])) {
                LOCALE_CACHE.put(locale, spellerLanguages[i]);

                if (com.tf.write.debug.Debug.VERBOSE) {
                    System.out.println("only language for " + locale
                            + " : " + spellerLanguages[i]);
                }
                return spellerLanguages[i];
            }
        }

        // With no speller match, the locale's own string is returned and is not cached.
        return locale.toString();
    }

    /**
     * for debugging
     * 
     * @return String
     */
    @Override
    public String toString() {
        return "offset : " + this.offset + ", length : " + this.length
                + ", locale : " + this.locale;
    }

    /**
     * These package accessors let WordRangeFinder build a span in place. The value -1 means unset.
     */
    static int offsetOf(TextSpan span) {
        return span.offset;
    }

    static int setLength(TextSpan span, int length) {
        span.length = length;
        return length;
    }

    static int setOffset(TextSpan span, int offset) {
        span.offset = offset;
        return offset;
    }

    static Locale setLocale(TextSpan span, Locale locale) {
        span.locale = locale;
        return locale;
    }

    static int lengthOf(TextSpan span) {
        return span.length;
    }

    static int decrementLength(TextSpan span) {
        // Post-decrement: the returned value is the length before it is reduced.
        return span.length--;
    }
}
