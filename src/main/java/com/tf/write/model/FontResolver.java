package com.tf.write.model;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the fonts text is measured and drawn with: a run's font for a script or a character set,
 * a symbol's font, and fonts by name, size and style, which it keeps.
 */
public class FontResolver {

    private final StyleSheet styles;

    private final Map<String, Font> fonts = new HashMap<String, Font>();

    public FontResolver(StyleSheet styles) {
        this.styles = styles;
    }

    /** The size of super- and subscript text against the run's size. */
    public static final float SCRIPT_RATIO = 0.7f;

    /**
     * The run's font for the script (0 Latin, 1 East Asian, 2 high ANSI, 3 complex script);
     * smaller for super- and subscript, as the text is drawn.
     */
    public Font resolveScriptFont(AttributeSet2 attrs, byte script) {
        Font f = styles.getFont(attrs, script);
        return ModelUtil.getVerticalAlignment(attrs) != 0 ? f.deriveFont(f.getSize2D() * SCRIPT_RATIO) : f;
    }

    /** The run's font for a character of the character set: its font of the set's script. */
    public Font resolveCharsetFont(AttributeSet2 attrs, byte charset) {
        return resolveScriptFont(attrs, charset);
    }

    /** The font of a symbol (w:sym w:font), at the run's size and style. */
    public Font resolveSymbolFont(AttributeSet2 attrs, String fontName) {
        return styles.getNamedFont(attrs, fontName, true);
    }

    /** A font by family, style and size in points. */
    public synchronized Font getFont(String family, int style, float size) {
        String key = family + '/' + style + '/' + size;
        Font f = fonts.get(key);
        if (f == null) {
            f = new Font(family, style, 1).deriveFont(size);
            fonts.put(key, f);
        }
        return f;
    }
}
