package com.tf.write.model.view5.utils;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.ModelUtil;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.font.LineMetrics;
import java.util.HashMap;
import java.util.Map;

/**
 * Font measures in layout units (twips). The fonts of the document are sized in points, so a
 * measure of the font is multiplied by 20. Widths are measured with fractional metrics and kept
 * per font and character.
 */
public class FontMetricsUtil {

    /** twips in a point */
    public static final int UNITS_PER_POINT = 20;

    private static final Map<Font, FontInfo> CACHE = new HashMap<Font, FontInfo>();

    private FontMetricsUtil() {
    }

    /** Measures of one font. */
    private static final class FontInfo {
        final Font font;
        final int ascent;
        final int descent;
        final float[] latin = new float[256];
        final Map<Character, Float> others = new HashMap<Character, Float>();

        FontInfo(Font font) {
            this.font = font;
            LineMetrics lm = font.getLineMetrics("Xg", AntialiasSupport.getDefault());
            ascent = Math.round(lm.getAscent() * UNITS_PER_POINT);
            // the leading belongs below the text, as the space between lines
            descent = Math.round((lm.getDescent() + lm.getLeading()) * UNITS_PER_POINT);
            java.util.Arrays.fill(latin, -1f);
        }

        float width(char c) {
            if (c < ' ' || c == '\u00ad') {
                return 0;
            }
            if (c < 256 && latin[c] >= 0) {
                return latin[c];
            }
            Float w = c < 256 ? null : others.get(c);
            if (w != null) {
                return w.floatValue();
            }
            float v = (float) font.getStringBounds(String.valueOf(c), AntialiasSupport.getDefault()).getWidth()
                    * UNITS_PER_POINT;
            if (c < 256) {
                latin[c] = v;
            } else {
                others.put(c, v);
            }
            return v;
        }
    }

    private static FontInfo info(FontMetrics fm) {
        Font font = fm.getFont();
        synchronized (CACHE) {
            FontInfo i = CACHE.get(font);
            if (i == null) {
                i = new FontInfo(font);
                CACHE.put(font, i);
            }
            return i;
        }
    }

    public static int getAscent(FontMetrics fm) {
        return info(fm).ascent;
    }

    public static int getDescent(FontMetrics fm) {
        return info(fm).descent;
    }

    /** The width of the character with the run's character spacing. */
    public static float getCharWidth(FontMetrics fm, char c, AttributeSet2 attrs) {
        if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
            // the marks of fields, bookmarks, drawings and notes take no room
            return 0;
        }
        FontInfo i = info(fm);
        synchronized (i) {
            float w = i.width(mapCase(attrs, c));
            return w > 0 ? w + spacing(attrs) : w;
        }
    }

    public static float charWidth(FontMetrics fm, char c, AttributeSet2 attrs) {
        return getCharWidth(fm, c, attrs);
    }

    /** The width of the characters from start to end. */
    public static float getCharWidth(FontMetrics fm, char[] chars, int start, int end, AttributeSet2 attrs) {
        float w = 0;
        for (int i = start; i < end && i < chars.length; i++) {
            w += getCharWidth(fm, chars[i], attrs);
        }
        return w;
    }

    public static float getStringWidth(FontMetrics fm, char[] chars, int start, int end, AttributeSet2 attrs) {
        return getCharWidth(fm, chars, start, end, attrs);
    }

    public static float stringWidth(FontMetrics fm, String s, AttributeSet2 attrs) {
        if (s == null) {
            return 0;
        }
        return getCharWidth(fm, s.toCharArray(), 0, s.length(), attrs);
    }

    /**
     * The character to draw for c in the font: a backslash that the font cannot show is drawn as
     * the yen sign some East Asian fonts put at its code, otherwise c as it is.
     */
    public static char mapChar(AttributeSet2 attrs, Font font, char c) {
        if (c == '\\' && font != null && !font.canDisplay(c) && font.canDisplay('\u00a5')) {
            return '\u00a5';
        }
        return c;
    }

    /** The Unicode characters the bullets of the Wingdings font stand for, by their codes. */
    private static final char[][] WINGDINGS = {{0x6c, '\u25cf'}, {0x6e, '\u25a0'}, {0x71, '\u2751'},
        {0x75, '\u25c6'}, {0x76, '\u2756'}, {0xa7, '\u25aa'}, {0xb2, '\u27e1'}, {0xd8, '\u27a2'},
        {0xfc, '\u2713'}};

    /** The Unicode characters the bullets of the Symbol font stand for, by their codes. */
    private static final char[][] SYMBOL = {{0xb7, '\u2022'}, {0xa8, '\u2666'}};

    /**
     * The text to draw for text in the font: when the font is a symbol font (Wingdings, Symbol)
     * the system lacks, the bullets of its codes (or of the private use codes U+F0xx that stand
     * for them) are drawn as the Unicode characters they stand for.
     */
    public static String mapSymbols(Font font, String text) {
        if (font == null || text == null || font.getFamily().equalsIgnoreCase(font.getName())) {
            return text;
        }
        char[][] map = "Wingdings".equalsIgnoreCase(font.getName()) ? WINGDINGS
                : "Symbol".equalsIgnoreCase(font.getName()) ? SYMBOL : null;
        if (map == null) {
            return text;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char code = chars[i] >= '\uf000' && chars[i] <= '\uf0ff' ? (char) (chars[i] - 0xf000) : chars[i];
            for (char[] pair : map) {
                if (code == pair[0]) {
                    chars[i] = pair[1];
                }
            }
        }
        return new String(chars);
    }

    /** How far superscript text is raised, in layout units. */
    public static int getSuperscriptOffset(FontMetrics fm) {
        return getAscent(fm) / 3;
    }

    /** How far subscript text is lowered, in layout units. */
    public static int getSubscriptOffset(FontMetrics fm) {
        return getDescent(fm) / 2;
    }

    private static char mapCase(AttributeSet2 attrs, char c) {
        return attrs != null && ModelUtil.getCapsStyle(attrs) != 0 ? Character.toUpperCase(c) : c;
    }

    private static float spacing(AttributeSet2 attrs) {
        return attrs != null ? ModelUtil.getCharacterSpacing(attrs) : 0;
    }
}
