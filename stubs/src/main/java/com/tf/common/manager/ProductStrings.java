/* Replacement of the outside library class com.tf.common.manager.ProductStrings: product name tokens. */
package com.tf.common.manager;

/**
 * Replaces the product tokens (such as "@@TFWRITE@@") in a text by the product's name.
 */
public class ProductStrings {

    /** The neutral name of the program. */
    public static final String PRODUCT_NAME = "Write";

    /** The product tokens, each standing for the product name. */
    private static final String[] TOKENS = {"@@TFWRITE@@", "@@WRITE@@"};

    /**
     * Returns the text with every product token replaced by the product name; "@@TFWRITE@@"
     * alone gives "Write". Other text is returned as it is.
     */
    public static String get(String text) {
        if (text == null) {
            return null;
        }
        String result = text;
        for (String token : TOKENS) {
            result = result.replace(token, PRODUCT_NAME);
        }
        return result;
    }
}
