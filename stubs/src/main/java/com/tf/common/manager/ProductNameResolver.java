/* Replacement of the outside library class com.tf.common.manager.ProductNameResolver: product name tokens. */
package com.tf.common.manager;

/**
 * Resolves the product tokens in a text, as {@link ProductStrings#get(String)} does.
 */
public class ProductNameResolver {

    public static String resolve(String text) {
        return ProductStrings.get(text);
    }
}
