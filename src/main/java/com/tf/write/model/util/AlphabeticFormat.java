/*
 * Uppercases whatever LetterFormat produces for a value and reports its own name, sample and type
 * code.
 */
package com.tf.write.model.util;

public class AlphabeticFormat extends LetterFormat {
    
    @Override
    public final String format(double value) throws com.tf.write.model.field.FieldConstants {
        // Any FieldConstants thrown by LetterFormat.format propagates unchanged.
        return super.format(value).toUpperCase();
    }
    
    @Override
    public String getName() {
        return "ALPHABETIC";
    }

    @Override
    public final String getSample() {
        return "A, B, C, \u2026";
    }

    @Override
    public int getType() {
        return 3;
    }
    
}
