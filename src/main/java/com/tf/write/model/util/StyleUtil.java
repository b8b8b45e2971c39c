package com.tf.write.model.util;

/**
 * Helpers about style names.
 */
public class StyleUtil {

    /** the ending WordML gives the name of a character style linked to a paragraph style */
    private static final String LINKED_SUFFIX = " Char";

    private StyleUtil() {
    }

    /**
     * Whether the style of the name is the character half of a linked pair, as "Heading 1 Char"
     * is of "Heading 1": its runs are then linked (w:link) to the paragraph style.
     */
    public static boolean isLinkable(String styleName) {
        return styleName != null && styleName.length() > LINKED_SUFFIX.length()
                && styleName.regionMatches(true, styleName.length() - LINKED_SUFFIX.length(), LINKED_SUFFIX, 0,
                        LINKED_SUFFIX.length());
    }
}
