package com.tf.write.model;

/**
 * An entry of a NumberingCache: the running numbering of one numbering name.
 */
class NumberingCacheEntry {

    final NumberingCache cache;

    /** the numbering, whose counters go on counting */
    CharStyle charStyle;

    /** the numbering name the entry is found by */
    String name;

    NumberingCacheEntry(NumberingCache cache, CharStyle charStyle, String name) {
        this.cache = cache;
        this.charStyle = charStyle;
        this.name = name;
    }
}
