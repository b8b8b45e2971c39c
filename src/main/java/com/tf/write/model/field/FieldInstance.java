package com.tf.write.model.field;

import java.util.List;

import com.tf.write.model.XMLDocument;

/**
 * A field of the document as the editing actions see it; every parsed field is one.
 */
public abstract class FieldInstance extends FieldParser {

    protected FieldInstance(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }

    /**
     * Reads the field of the source.
     *
     * @param outer the field around this one; not used, callers pass null
     * @throws FieldConstants when the code is not a field code
     */
    public static FieldInstance parse(FieldSource source, XMLDocument document, Field outer) throws FieldConstants {
        return FieldParser.build(source);
    }
}
