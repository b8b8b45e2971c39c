package com.tf.write.viewer.ui.dlg;

import java.util.Vector;

import com.tf.write.model.StyleSheet;

/**
 * Makes names for new styles that no style has yet.
 */
public class StyleNameGenerator {

    /** the start of generated names when no base is given */
    private static final String DEFAULT_BASE = "Style";

    private StyleNameGenerator() {
    }

    /**
     * The base followed by the smallest number from 1 that makes a name neither in the names nor
     * a key of the sheet ("Style1", "Style2" ... for an empty base).
     */
    public static String createUniqueName(Vector names, StyleSheet sheet, String base) {
        String prefix = base == null || base.length() == 0 ? DEFAULT_BASE : base;
        for (int i = 1;; i++) {
            String name = prefix + i;
            if ((names == null || !names.contains(name)) && (sheet == null || sheet.getStyle(name) == null)) {
                return name;
            }
        }
    }
}
