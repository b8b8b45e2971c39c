/*
 * Same uppercase letters as AlphabeticFormat, reported under a different name.
 */
package com.tf.write.model.util;

/**
 * Alphabetic format for numbering
 */
public final class UpperLetterFormat extends AlphabeticFormat {
   
    @Override
    public String getName() {
        return "upper-letter";
    }
}
