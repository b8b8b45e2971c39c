package com.tf.write.editor.ui.dlg;

import com.tf.write.WriteWindow;
import com.tf.write.resource.ResourceLoader;

/**
 * Texts for the dialogs and filters working for a window.
 */
public final class DialogUtil {

    private DialogUtil() {
    }

    /**
     * The text to show for text: the resource text when text is a resource key, else text itself,
     * with the product tokens replaced by the product name. The texts are the same for every
     * window.
     */
    public static String getText(WriteWindow window, String text) {
        if (text == null) {
            return null;
        }
        return ResourceLoader.getString(text);
    }
}
