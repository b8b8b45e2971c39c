package com.tf.write.model.util;

/**
 * Roman number format for numbering
 */
public final class LowerRomanFormat extends RomanFormat {

    /**
     * Only the name differs. Output is the inherited lowercase roman form.
     */
    @Override
    public String getName() {
        return "lower-roman";
    }
}
