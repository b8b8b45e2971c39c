/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.BorderTypes: the border style names of WordprocessingML. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The border styles of WordprocessingML 2003 (the w:val of w:top, w:left and so on), indexed by
 * the model's style code: 0 nil, 1 single, 2 thick, 3 double, ... 9 and 10 thin-thick and
 * thick-thin with a small gap, ... 22 and 23 the embossed and engraved 3-D lines, 25 inset.
 */
public class BorderTypes {

    private static final String[] NAMES = {
        "nil", "single", "thick", "double", "dotted", "dashed", "dot-dash", "dot-dot-dash", "triple",
        "thin-thick-small-gap", "thick-thin-small-gap", "thin-thick-thin-small-gap",
        "thin-thick-medium-gap", "thick-thin-medium-gap", "thin-thick-thin-medium-gap",
        "thin-thick-large-gap", "thick-thin-large-gap", "thin-thick-thin-large-gap",
        "wave", "double-wave", "dash-small-gap", "dash-dot-stroked", "three-d-emboss",
        "three-d-engrave", "outset", "inset",
    };

    /** The w:val name of the style code; "nil" (no border) for a code outside the table. */
    public static String toXmlValue(int style) {
        return (style >= 0 && style < NAMES.length) ? NAMES[style] : NAMES[0];
    }
}
