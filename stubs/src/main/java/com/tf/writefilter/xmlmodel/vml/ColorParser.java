/* Replacement of the outside library class com.tf.writefilter.xmlmodel.vml.ColorParser: reads WordprocessingML and VML colour values. */
package com.tf.writefilter.xmlmodel.vml;

import java.awt.Color;

/**
 * Reads the colour values of WordprocessingML and VML attributes.
 */
public class ColorParser {

    /** The named colours VML and WordprocessingML use (the 16 basic HTML colours and "darkblue" and the like). */
    private static final Object[][] NAMES = {
        {"black", 0x000000}, {"white", 0xFFFFFF}, {"red", 0xFF0000}, {"lime", 0x00FF00},
        {"green", 0x008000}, {"blue", 0x0000FF}, {"yellow", 0xFFFF00}, {"aqua", 0x00FFFF},
        {"cyan", 0x00FFFF}, {"fuchsia", 0xFF00FF}, {"magenta", 0xFF00FF}, {"silver", 0xC0C0C0},
        {"gray", 0x808080}, {"grey", 0x808080}, {"maroon", 0x800000}, {"olive", 0x808000},
        {"navy", 0x000080}, {"purple", 0x800080}, {"teal", 0x008080},
        {"darkblue", 0x000080}, {"darkcyan", 0x008080}, {"darkgreen", 0x008000},
        {"darkmagenta", 0x800080}, {"darkred", 0x800000}, {"darkyellow", 0x808000},
        {"darkgray", 0x808080}, {"lightgray", 0xC0C0C0},
    };

    /**
     * Reads a colour such as "FF0000", "#ff0000", "#f00", "red" or "red [10]". Returns null for
     * "auto" (the automatic colour) and for values it cannot read.
     */
    public static Color parse(String value) {
        if (value == null) {
            return null;
        }
        String text = value.trim();
        int bracket = text.indexOf('[');
        if (bracket >= 0) {
            text = text.substring(0, bracket).trim();
        }
        if (text.startsWith("#")) {
            text = text.substring(1);
            if (text.length() == 3) {
                text = new String(new char[] {text.charAt(0), text.charAt(0), text.charAt(1),
                    text.charAt(1), text.charAt(2), text.charAt(2)});
            }
        }
        for (Object[] name : NAMES) {
            if (((String) name[0]).equalsIgnoreCase(text)) {
                return new Color((Integer) name[1]);
            }
        }
        if (text.length() == 6) {
            try {
                return new Color(Integer.parseInt(text, 16));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
