/* Replacement of the outside library class com.tf.common.control.laf.TFTheme: colours of the look and feel. */
package com.tf.common.control.laf;

import java.awt.Color;
import java.awt.SystemColor;

import javax.swing.UIManager;

/**
 * Colours of the current look and feel.
 */
public class TFTheme {

    /** The colour that marks selected items. */
    public static Color getSelectionColor() {
        Color color = UIManager.getColor("List.selectionBackground");
        return color != null ? color : SystemColor.textHighlight;
    }
}
