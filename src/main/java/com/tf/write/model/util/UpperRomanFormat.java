/*
 * Produces RomanFormat's numerals in uppercase, with its own name, sample and type code.
 */
package com.tf.write.model.util;

/**
 * Roman numbering generator
 */
public class UpperRomanFormat extends RomanFormat {
    
    @Override
    public final String format(double value) throws com.tf.write.model.field.FieldConstants {
        // Range checks come from RomanFormat, so 0 also becomes "I".
        return super.format(value).toUpperCase();
    }

    @Override
    public String getName() {
        return "ROMAN";
    }

    @Override
    public String getSample() {
        return "I, II, III, \u2026";
    }

    
    @Override
    public int getType() {
        return 1;
    }

}
