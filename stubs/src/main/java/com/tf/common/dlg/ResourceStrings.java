/* Replacement of the outside library class com.tf.common.dlg.ResourceStrings: the common library's texts. */
package com.tf.common.dlg;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the common library, read from the resource bundle "com.tf.common.dlg.strings"
 * (com/tf/common/dlg/strings.properties and its translations). An array is one value whose
 * items are separated by '|', such as "Korean|Korea".
 */
public class ResourceStrings {

    private static final String BUNDLE = "com.tf.common.dlg.strings";

    private static ResourceBundle getBundle() {
        return ResourceBundle.getBundle(BUNDLE);
    }

    /** Returns the text of the key, or the key itself when the bundle has no such text. */
    public static String getString(String key) {
        try {
            return getBundle().getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /**
     * Returns the items of the key's text.
     *
     * @throws MissingResourceException when the bundle has no such text
     */
    public static String[] getStringArray(String key) {
        return getBundle().getString(key).split("\\|");
    }
}
