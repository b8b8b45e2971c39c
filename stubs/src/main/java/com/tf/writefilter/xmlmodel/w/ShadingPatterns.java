/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.ShadingPatterns: the shading pattern names of WordprocessingML. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The shading patterns of WordprocessingML 2003 (the w:val of w:shd), indexed by the model's
 * pattern code: 0 clear, 1 solid, 2 to 13 the percentages 5 to 90, 14 to 25 the stripes and
 * crosses, 26 to 36 the further percentages, 37 nil.
 */
public class ShadingPatterns {

    private static final String[] NAMES = {
        "clear", "solid", "pct-5", "pct-10", "pct-20", "pct-25", "pct-30", "pct-40", "pct-50",
        "pct-60", "pct-70", "pct-75", "pct-80", "pct-90", "horz-stripe", "vert-stripe",
        "reverse-diag-stripe", "diag-stripe", "horz-cross", "diag-cross", "thin-horz-stripe",
        "thin-vert-stripe", "thin-reverse-diag-stripe", "thin-diag-stripe", "thin-horz-cross",
        "thin-diag-cross", "pct-12", "pct-15", "pct-35", "pct-37", "pct-45", "pct-55", "pct-62",
        "pct-65", "pct-85", "pct-87", "pct-95", "nil",
    };

    /** The w:val name of the pattern code; "clear" for a code outside the table. */
    public static String toXmlValue(int pattern) {
        return (pattern >= 0 && pattern < NAMES.length) ? NAMES[pattern] : NAMES[0];
    }
}
