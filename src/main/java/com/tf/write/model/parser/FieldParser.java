package com.tf.write.model.parser;

import java.util.List;

import com.tf.write.model.field.FieldSource;

/**
 * The field parser under the name the insert actions use: the same as
 * com.tf.write.model.field.FieldParser, whose parse reads a field's code.
 */
public abstract class FieldParser extends com.tf.write.model.field.FieldParser {

    protected FieldParser(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }
}
