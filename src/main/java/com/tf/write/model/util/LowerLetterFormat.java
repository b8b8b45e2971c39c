package com.tf.write.model.util;

/**
 * Alphabetic format for numbering
 */
public final class LowerLetterFormat extends LetterFormat {

    /**
     * Only the name differs. Formatting is inherited from LetterFormat.
     */
    @Override
    public String getName() {
        return "lower-letter";
    }
}
