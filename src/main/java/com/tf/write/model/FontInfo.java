package com.tf.write.model;

/**
 * A font of the document's font table (w:font): its name, its key in the reader's font list and
 * its charset; its attributes are the other values read for it (w:altName ...).
 */
public class FontInfo extends AttributeSetWrapper {

    /** the Windows charsets in the order of their codes, as hexadecimal w:charset values */
    public static final String[] CHARSETS = {"00", "01", "02", "4D", "80", "81", "82", "86", "88",
        "A1", "A2", "A3", "B1", "B2", "BA", "CC", "DE", "EE", "FF"};

    private final String name;

    private final long key;

    private final int charset;

    public FontInfo(String name, long key, int charset) {
        this.name = name;
        this.key = key;
        this.charset = charset;
    }

    public String getName() {
        return name;
    }

    public long getKey() {
        return key;
    }

    public int getCharset() {
        return charset;
    }
}
