/* Stand-in for the outside drawing engine class com.tf.drawing.vml.VmlUtil: reads VML attribute values into numbers. */
package com.tf.drawing.vml;

import java.awt.Color;
import java.awt.Point;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads VML attribute values: lengths ("12pt", "1in", "0.5cm") into twips, fractions ("0.25",
 * "16384f"), booleans ("t", "true", "on"), points ("10pt,20pt") and colours ("#ff0000", "#f00",
 * "red").
 */
public final class VmlUtil {

    /** Twips per unit of each VML length unit; a number without unit is in pixels (96 per inch). */
    private static final Map<String, Double> TWIPS_PER_UNIT = new HashMap<String, Double>();

    /** The sixteen HTML colour names VML accepts. */
    private static final Map<String, Color> COLORS = new HashMap<String, Color>();

    static {
        TWIPS_PER_UNIT.put("in", 1440.0);
        TWIPS_PER_UNIT.put("cm", 1440.0 / 2.54);
        TWIPS_PER_UNIT.put("mm", 144.0 / 2.54);
        TWIPS_PER_UNIT.put("pt", 20.0);
        TWIPS_PER_UNIT.put("pc", 240.0);
        TWIPS_PER_UNIT.put("px", 15.0);
        TWIPS_PER_UNIT.put("emu", 1.0 / 635);
        TWIPS_PER_UNIT.put("twip", 1.0);
        TWIPS_PER_UNIT.put("", 15.0);

        COLORS.put("black", new Color(0x000000));
        COLORS.put("silver", new Color(0xc0c0c0));
        COLORS.put("gray", new Color(0x808080));
        COLORS.put("white", new Color(0xffffff));
        COLORS.put("maroon", new Color(0x800000));
        COLORS.put("red", new Color(0xff0000));
        COLORS.put("purple", new Color(0x800080));
        COLORS.put("fuchsia", new Color(0xff00ff));
        COLORS.put("green", new Color(0x008000));
        COLORS.put("lime", new Color(0x00ff00));
        COLORS.put("olive", new Color(0x808000));
        COLORS.put("yellow", new Color(0xffff00));
        COLORS.put("navy", new Color(0x000080));
        COLORS.put("blue", new Color(0x0000ff));
        COLORS.put("teal", new Color(0x008080));
        COLORS.put("aqua", new Color(0x00ffff));
    }

    private VmlUtil() {
    }

    /**
     * Splits a list at each separator, keeping empty entries, and trims each entry. For example
     * "0.1in,,0.1in" gives {"0.1in", "", "0.1in"}.
     */
    public static String[] split(String value, String separator) {
        String[] parts = value.split(Pattern.quote(separator), -1);
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }

    /**
     * Reads a length into twips, rounded: "1in" gives 1440, "12pt" 240, "10" (pixels) 150.
     */
    public static int parseLength(String value) {
        String text = value.trim().toLowerCase(Locale.ROOT);
        int end = text.length();
        while (end > 0 && Character.isLetter(text.charAt(end - 1))) {
            end--;
        }
        Double factor = TWIPS_PER_UNIT.get(text.substring(end));
        if (factor == null) {
            throw new NumberFormatException("unknown length unit: " + value);
        }
        return (int) Math.round(Double.parseDouble(text.substring(0, end).trim()) * factor);
    }

    /**
     * Reads a point "x,y" whose coordinates are lengths, into twips.
     */
    public static Point parsePoint(String value) {
        String[] parts = split(value, ",");
        int x = parts[0].length() == 0 ? 0 : parseLength(parts[0]);
        int y = parts.length < 2 || parts[1].length() == 0 ? 0 : parseLength(parts[1]);
        return new Point(x, y);
    }

    /**
     * Reads a number; a trailing "f" marks a fixed-point number in 65536ths: "32768f" gives 0.5.
     */
    public static double parseNumber(String value) {
        String text = value.trim();
        if (text.endsWith("f") || text.endsWith("F")) {
            return Double.parseDouble(text.substring(0, text.length() - 1)) / 65536.0;
        }
        return Double.parseDouble(text);
    }

    /**
     * Reads a crop side, the fraction of the picture cut off on that side: "0.25" or "16384f".
     */
    public static double parseCrop(String value) {
        return parseNumber(value);
    }

    /** Reads a VML boolean: "t", "true", "on" and "1" are true; anything else is false. */
    public static boolean parseGrayscale(String value) {
        String text = value.trim().toLowerCase(Locale.ROOT);
        return text.equals("t") || text.equals("true") || text.equals("on") || text.equals("1");
    }

    /**
     * Reads a colour: "#rrggbb", "#rgb" or one of the sixteen HTML names. A trailing palette index
     * such as "red [10]" is ignored. A value that is none of these gives black.
     */
    public static Color parseColor(String value) {
        String text = value.trim();
        int bracket = text.indexOf('[');
        if (bracket >= 0) {
            text = text.substring(0, bracket).trim();
        }
        if (text.startsWith("#")) {
            String hex = text.substring(1);
            if (hex.length() == 3) {
                hex = new StringBuilder().append(hex.charAt(0)).append(hex.charAt(0))
                        .append(hex.charAt(1)).append(hex.charAt(1))
                        .append(hex.charAt(2)).append(hex.charAt(2)).toString();
            }
            try {
                return new Color(Integer.parseInt(hex, 16));
            } catch (NumberFormatException e) {
                return Color.BLACK;
            }
        }
        Color named = COLORS.get(text.toLowerCase(Locale.ROOT));
        return named != null ? named : Color.BLACK;
    }
}
