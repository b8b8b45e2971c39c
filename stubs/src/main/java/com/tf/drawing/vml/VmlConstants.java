/* Stand-in for the outside drawing engine class com.tf.drawing.vml.VmlConstants: names of VML style properties and values. */
package com.tf.drawing.vml;

/**
 * Names of VML style properties and values.
 */
public final class VmlConstants {

    /**
     * VML style properties: each row is {element the property belongs to, CSS property name}.
     */
    public static final String[][] STYLE_PROPERTIES = {
        { "shape", "position" },                        // 0
        { "shape", "left" },                            // 1
        { "shape", "top" },                             // 2
        { "shape", "width" },                           // 3
        { "shape", "height" },                          // 4
        { "shape", "margin-left" },                     // 5
        { "shape", "margin-top" },                      // 6
        { "shape", "z-index" },                         // 7
        { "shape", "rotation" },                        // 8
        { "shape", "flip" },                            // 9
        { "shape", "visibility" },                      // 10
        { "shape", "text-align" },                      // 11
        { "shape", "mso-position-horizontal" },         // 12
        { "shape", "mso-position-horizontal-relative" },// 13
        { "shape", "mso-position-vertical" },           // 14
        { "shape", "mso-position-vertical-relative" },  // 15
        { "shape", "mso-wrap-distance-left" },          // 16
        { "shape", "mso-wrap-distance-top" },           // 17
        { "shape", "mso-wrap-distance-right" },         // 18
        { "shape", "mso-wrap-distance-bottom" },        // 19
        { "textbox", "layout-flow" },                   // 20
        { "textbox", "mso-fit-shape-to-text" },         // 21
        { "shape", "v-text-anchor" },                   // 22
        { "textbox", "mso-next-textbox" },              // 23
    };

    /** VML boolean values: [0] false, [1] true. */
    public static final String[] STYLE_VALUES = { "f", "t" };

    private VmlConstants() {
    }
}
