package com.tf.write.model.field;

import java.util.List;

/**
 * A field whose text the view lays out itself, in the form its FieldFormat gives (EQ).
 */
public abstract class FormattedField extends FieldRef {

    protected FormattedField(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }

    /**
     * The form of the field's text.
     *
     * @throws FieldConstants when the field has no form the view can show
     */
    public abstract FieldFormat getFormat() throws FieldConstants;
}
