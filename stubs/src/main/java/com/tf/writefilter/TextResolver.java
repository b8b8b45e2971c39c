/* Replacement of the outside library interface com.tf.writefilter.TextResolver: resolves texts for the filters. */
package com.tf.writefilter;

/**
 * Gives the filters the text to show for a key or a text with placeholders.
 */
public interface TextResolver {

    String resolveText(String text);
}
