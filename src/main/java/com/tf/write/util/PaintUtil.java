/*
 * Maps a WordML highlight name to a fixed AWT colour through two parallel arrays, where the name
 * at each index pairs with the colour at the same index.
 */
package com.tf.write.util;

import java.awt.Color;
import java.awt.Paint;

/**
 * The colours of the highlight names of WordML (w:highlight w:val).
 */
public class PaintUtil {

    /**
     * Order must match COLORS entry for entry, since a match at index i returns COLORS[i].
     */
    private static final String[] NAMES = {"black", "blue", "cyan", "green", "magenta", "red",
        "yellow", "white", "dark-blue", "dark-cyan", "dark-green", "dark-magenta", "dark-red",
        "dark-yellow", "dark-gray", "light-gray"};

    private static final Color[] COLORS = {Color.BLACK, Color.BLUE, Color.CYAN, Color.GREEN,
        Color.MAGENTA, Color.RED, Color.YELLOW, Color.WHITE, new Color(0, 0, 128),
        new Color(0, 128, 128), new Color(0, 128, 0), new Color(128, 0, 128), new Color(128, 0, 0),
        new Color(128, 128, 0), Color.GRAY, Color.LIGHT_GRAY};

    private PaintUtil() {
    }

    /** The colour of the highlight name; null for "none" or an unknown name. */
    public static Paint getHighlight(String name) {
        if (name != null) {
            // The camel-case forms are split before lowercasing, because the replacements match
            // the capital letter: "darkBlue" becomes "dark-blue" and "lightGray" becomes
            // "light-gray"; a name already in dash form passes through.
            String n = name.replace("darkB", "dark-b").replace("darkC", "dark-c").replace("darkG", "dark-g")
                    .replace("darkM", "dark-m").replace("darkR", "dark-r").replace("darkY", "dark-y")
                    .replace("lightG", "light-g").toLowerCase();
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(n)) {
                    return COLORS[i];
                }
            }
        }
        // Also reached for a null name.
        return null;
    }

    public static Paint getPaint(String name) {
        return getHighlight(name);
    }
}
