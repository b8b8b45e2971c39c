package com.tf.write.model.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tf.write.model.XMLDocument;

/**
 * A field read from its code: the field name (PAGE, DATE, HYPERLINK ...), its arguments and
 * its switches (\@ "d MMMM yyyy", \* roman, \l "anchor" ...).
 */
public abstract class Field {

    private final FieldSource source;

    private final String name;

    private final List<String> arguments;

    /** each switch as {name, argument}; the argument is null when the switch has none */
    private final List<String[]> switches;

    protected Field(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        this.source = source;
        this.name = name;
        this.arguments = arguments;
        this.switches = switches;
    }

    /**
     * Reads the field of the source.
     *
     * @param outer the field around this one; not used, callers pass null
     * @throws FieldConstants when the code is not a field code
     */
    public static Field parse(FieldSource source, XMLDocument document, Field outer) throws FieldConstants {
        return FieldParser.build(source);
    }

    public FieldSource getSource() {
        return source;
    }

    /**
     * The field name as the code writes it, e.g. "HYPERLINK" or "Hyperlink".
     */
    public String getName() {
        return name;
    }

    public int getArgumentCount() {
        return arguments.size();
    }

    /**
     * The argument at the index, quotes removed; null when there is none.
     */
    public String getArgument(int index) {
        return index < arguments.size() ? arguments.get(index) : null;
    }

    /**
     * The argument of the first switch of that name (e.g. "\\@"), "" when the switch has none,
     * null when the code has no such switch. Switch names are compared ignoring case.
     */
    public String getSwitch(String switchName) {
        for (String[] s : switches) {
            if (s[0].equalsIgnoreCase(switchName)) {
                return s[1] != null ? s[1] : "";
            }
        }
        return null;
    }

    /**
     * The arguments of every switch of that name, in order (a code may give several \*).
     */
    public List<String> getSwitchArguments(String switchName) {
        List<String> values = new ArrayList<String>();
        for (String[] s : switches) {
            if (s[0].equalsIgnoreCase(switchName) && s[1] != null) {
                values.add(s[1]);
            }
        }
        return Collections.unmodifiableList(values);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + source.getCode() + "]";
    }
}
