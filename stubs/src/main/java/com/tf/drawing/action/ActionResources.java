/* Stand-in for the outside drawing engine class com.tf.drawing.action.ActionResources: labels and mnemonics of the drawing commands. */
package com.tf.drawing.action;

import java.util.HashMap;
import java.util.Map;

/**
 * Labels and mnemonics of the drawing commands by command key. In a label, "&" marks the
 * mnemonic letter.
 */
public final class ActionResources {

    private static final Map<String, String> LABELS = new HashMap<String, String>();

    static {
        String[][] labels = {
            { "DRAW", "&Draw" },
            { "GROUP", "&Group" },
            { "UNGROUP", "&Ungroup" },
            { "ORDER", "&Order" },
            { "DrawingFrontText", "Bring in Front of &Text" },
            { "DrawingBehindText", "Send Be&hind Text" },
            { "BRINGTOFRONT", "Bring to &Front" },
            { "SENDTOBACK", "Send to &Back" },
            { "BRINGFORWARD", "Bring F&orward" },
            { "SENDBACKWARD", "Send Back&ward" },
            { "NUDGE", "&Nudge" },
            { "NUDGEUP", "&Up" },
            { "NUDGEDOWN", "&Down" },
            { "NUDGELEFT", "&Left" },
            { "NUDGERIGHT", "&Right" },
            { "ALIGNORDISTRIBUTE", "&Align or Distribute" },
            { "ALIGNLEFT", "Align &Left" },
            { "ALIGNCENTER", "Align &Center" },
            { "ALIGNRIGHT", "Align &Right" },
            { "ALIGNTOP", "Align &Top" },
            { "ALIGNMIDDLE", "Align &Middle" },
            { "ALIGNBOTTOM", "Align &Bottom" },
            { "DISTRIBUTEHORIZONTALLY", "Distribute &Horizontally" },
            { "DISTRIBUTEVERTICALLY", "Distribute &Vertically" },
            { "ROTATEORFLIP", "Rotate or F&lip" },
            { "ROTATELEFT90", "Rotate &Left 90\u00b0" },
            { "ROTATERIGHT90", "Rotate &Right 90\u00b0" },
            { "FLIPHORIZONTAL", "Flip &Horizontal" },
            { "FLIPVERTICAL", "Flip &Vertical" },
            { "LINECOLOR", "&Line Color" },
            { "FONTCOLOR", "&Font Color" },
            { "SHADOWCOLOR", "&Shadow Color" },
            { "FILLCOLOR", "F&ill Color" },
            { "PICTURE", "&Picture" },
            { "CROP", "&Crop" },
            { "DrawingCancel", "Cancel" },
        };
        for (String[] entry : labels) {
            LABELS.put(entry[0], entry[1]);
        }
    }

    private ActionResources() {
    }

    /** Returns the label of a command without its mnemonic mark; an unknown key is its own label. */
    public static String getText(String key) {
        String label = LABELS.get(key);
        return label == null ? key : label.replace("&", "");
    }

    /** Returns the key code of the command's mnemonic letter, or 0 when it has none. */
    public static int getMnemonic(String key) {
        String label = LABELS.get(key);
        int mark = label == null ? -1 : label.indexOf('&');
        if (mark < 0 || mark + 1 >= label.length()) {
            return 0;
        }
        return Character.toUpperCase(label.charAt(mark + 1));
    }
}
