package com.tf.write.model.util;

/**
 * The built-in paragraph styles the style box offers before it has read a document's styles:
 * index 0 "Normal", index n (1 to 9) "heading n". The style name is the name styles are kept
 * under; the display name is the one the box shows.
 */
public class StyleNames {

    private static final String[] STYLE_NAMES = {
        "Normal", "heading 1", "heading 2", "heading 3", "heading 4", "heading 5", "heading 6",
        "heading 7", "heading 8", "heading 9"
    };

    private StyleNames() {
    }

    /**
     * The display names, in index order.
     */
    public static String[] getStyleNames() {
        String[] names = new String[STYLE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getDisplayName(i);
        }
        return names;
    }

    /**
     * The style name at the index; null outside the list.
     */
    public static String getStyleName(int index) {
        return index >= 0 && index < STYLE_NAMES.length ? STYLE_NAMES[index] : null;
    }

    /**
     * The name the box shows for the style at the index: the style name with a capital first
     * letter ("Heading 1"); null outside the list.
     */
    public static String getDisplayName(int index) {
        String name = getStyleName(index);
        return name != null ? Character.toUpperCase(name.charAt(0)) + name.substring(1) : null;
    }
}
