package com.tf.write.export;

import java.awt.Color;

import com.tf.write.model.AttributeSet2;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XML;

/**
 * Reads the run and paragraph formatting that the RTF and HTML exporters write, from the
 * attributes of a run or a paragraph as they resolve through styles and parent elements.
 */
public final class TextFormat {

    static final XML.Tag UNDERLINE = XML.getTag("w:u");
    static final XML.Tag STRIKE = XML.getTag("w:strike");
    static final XML.Tag VERTICAL_ALIGN = XML.getTag("w:vertAlign");
    static final XML.Tag JUSTIFICATION = XML.getTag("w:jc");
    static final XML.Tag HIGHLIGHT = XML.getTag("w:highlight");

    private TextFormat() {
    }

    public static boolean isBold(AttributeSet2 a) {
        return ModelUtil.isBold(a);
    }

    public static boolean isItalic(AttributeSet2 a) {
        return ModelUtil.isItalic(a);
    }

    public static boolean isStrike(AttributeSet2 a) {
        return Boolean.TRUE.equals(a.getAttribute(STRIKE));
    }

    /**
     * The underline of a run, WordML's w:u value ("single", "double" ...), or null for none.
     */
    public static String getUnderline(AttributeSet2 a) {
        Object u = a.getAttribute(UNDERLINE);
        if (u instanceof Boolean) {
            return ((Boolean) u).booleanValue() ? "single" : null;
        }
        if (u == null || "none".equals(u.toString()) || "0".equals(u.toString())) {
            return null;
        }
        return u.toString();
    }

    /**
     * "superscript", "subscript" or null.
     */
    public static String getVerticalAlign(AttributeSet2 a) {
        Object v = a.getAttribute(VERTICAL_ALIGN);
        return v != null && !"baseline".equals(v.toString()) ? v.toString() : null;
    }

    public static String getFontName(AttributeSet2 a) {
        return ModelUtil.getFontName(a, (byte) 0);
    }

    /**
     * The font size in half points.
     */
    public static int getFontSize(AttributeSet2 a) {
        return ModelUtil.getFontSize(a);
    }

    /**
     * The text colour, or null for the automatic colour.
     */
    public static Color getColor(AttributeSet2 a) {
        Object c = a.getAttribute(ModelUtil.FOREGROUND);
        return c != null && !"auto".equals(c.toString()) ? ModelUtil.getForeground(a) : null;
    }

    /**
     * The highlight colour name of a run (WordML's w:highlight value), or null.
     */
    public static String getHighlight(AttributeSet2 a) {
        Object h = a.getAttribute(HIGHLIGHT);
        return h != null && !"none".equals(h.toString()) ? h.toString() : null;
    }

    /**
     * The paragraph alignment as WordML writes it: "left", "center", "right", "both" or
     * "distribute".
     */
    public static String getAlignment(AttributeSet2 a) {
        Object jc = a.getAttribute(JUSTIFICATION);
        if (jc instanceof Integer) {
            String[] words = ModelUtil.enumValues(JUSTIFICATION);
            int code = ((Integer) jc).intValue();
            return words != null && code >= 0 && code < words.length ? words[code] : "left";
        }
        return jc != null ? jc.toString() : "left";
    }

    /** the left indent in twips */
    public static int getLeftIndent(AttributeSet2 a) {
        return ModelUtil.getLeftIndent(a);
    }

    /** the right indent in twips */
    public static int getRightIndent(AttributeSet2 a) {
        return ModelUtil.getRightIndent(a);
    }

    /** the first line indent in twips, negative for a hanging indent */
    public static int getFirstLineIndent(AttributeSet2 a) {
        return ModelUtil.getFirstLineIndent(a);
    }

    /** the space before the paragraph in twips */
    public static int getSpaceBefore(AttributeSet2 a) {
        return ModelUtil.getSpaceBefore(a);
    }

    /** the space after the paragraph in twips */
    public static int getSpaceAfter(AttributeSet2 a) {
        return ModelUtil.getSpaceAfter(a);
    }

    /**
     * The outline (heading) level of a paragraph from its style's name, "heading 1" to
     * "heading 9", or 0.
     */
    public static int getHeadingLevel(AttributeSet2 paragraph) {
        Object style = paragraph.getAttribute(ModelUtil.PARENT_STYLE);
        if (style instanceof com.tf.write.model.Properties) {
            String name = ((com.tf.write.model.Properties) style).getName();
            if (name != null && name.toLowerCase().startsWith("heading ") && name.length() == 9) {
                char level = name.charAt(8);
                if (level >= '1' && level <= '9') {
                    return level - '0';
                }
            }
        }
        return 0;
    }
}
