/* Replacement of the outside library class com.tf.common.manager.TextManager: product name tokens. */
package com.tf.common.manager;

/**
 * Gives texts with the product tokens resolved, as {@link ProductStrings#get(String)} does.
 */
public class TextManager {

    public static String getString(String text) {
        return ProductStrings.get(text);
    }
}
