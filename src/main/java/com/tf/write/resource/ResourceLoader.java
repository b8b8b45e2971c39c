package com.tf.write.resource;

import com.tf.common.manager.ProductStrings;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of the program: messages, dialog labels and default settings, from the bundle
 * com/tf/write/resource/Strings.properties.
 */
public final class ResourceLoader {

    /** The base name of the text bundle. */
    public static final String BUNDLE_NAME = "com.tf.write.resource.Strings";

    private static ResourceBundle bundle;

    private ResourceLoader() {
    }

    /**
     * The text bundle, which the dialog templates take their labels from.
     */
    public static synchronized ResourceBundle getBundle() {
        if (bundle == null) {
            bundle = ResourceBundle.getBundle(BUNDLE_NAME);
        }
        return bundle;
    }

    /**
     * The text of the key with the product tokens (@@TFWRITE@@, @@WRITE@@) replaced by the
     * product name. A key the bundle does not hold gives the key itself, so a missing text shows
     * as its key rather than failing.
     */
    public static String getString(String key) {
        try {
            return ProductStrings.get(getBundle().getString(key));
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
