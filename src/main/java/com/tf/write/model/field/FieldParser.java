package com.tf.write.model.field;

import java.util.ArrayList;
import java.util.List;

import com.tf.write.model.XMLDocument;

/**
 * Reads field codes. The first word of the code is the field name; the rest are arguments
 * (bare words or "quoted text", where \" and \\ stand for a quote and a backslash) and
 * switches (a backslash and one character, e.g. \@, \*, \l), a switch taking the argument that
 * follows it. EQ codes have a syntax of their own (see EqField).
 *
 * The kinds: DATE and TIME give the current date or time (DateField); PAGE, NUMPAGES,
 * SECTIONPAGES and SECTION give numbers the pages show (PageField); HYPERLINK links to a file,
 * an address or a bookmark (HyperlinkField); EQ lays out formula text (EqField); any other name
 * is a field whose result is the text the document holds (FieldRef).
 */
public abstract class FieldParser extends Field {

    /** the error code of a code that cannot be read */
    private static final int BAD_FIELD_CODE = 2;

    protected FieldParser(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }

    /**
     * Reads the field of the source.
     *
     * @param outer the field around this one; not used, callers pass null
     * @throws FieldConstants when the code is not a field code
     */
    public static FieldParser parse(FieldSource source, XMLDocument document, Field outer) throws FieldConstants {
        return build(source);
    }

    /**
     * Reads the code of the source into a field of its kind.
     */
    static FieldRef build(FieldSource source) throws FieldConstants {
        String code = source.getCode();
        int from = skipSpaces(code, 0);
        int to = from;
        while (to < code.length() && !Character.isWhitespace(code.charAt(to)) && code.charAt(to) != '\\'
                && code.charAt(to) != '"') {
            to++;
        }
        if (to == from) {
            throw badCode();
        }
        String name = code.substring(from, to);
        String kind = name.toUpperCase();
        if (kind.equals("EQ")) {
            return new EqField(source, name, to);
        }

        List<String> arguments = new ArrayList<String>();
        List<String[]> switches = new ArrayList<String[]>();
        List<String> tokens = new ArrayList<String>();
        List<Boolean> quoted = new ArrayList<Boolean>();
        tokenize(code, to, tokens, quoted);
        for (int i = 0; i < tokens.size(); i++) {
            String token = tokens.get(i);
            if (!quoted.get(i).booleanValue() && token.length() > 1 && token.charAt(0) == '\\') {
                // "\@" and "\*roman" alike: the switch is the backslash and one character, the
                // rest of the word or the next argument is its argument
                String switchName = token.substring(0, 2);
                String argument = token.length() > 2 ? token.substring(2) : null;
                if (argument == null && i + 1 < tokens.size() && !isSwitch(tokens.get(i + 1), quoted.get(i + 1))) {
                    argument = tokens.get(++i);
                }
                switches.add(new String[] {switchName, argument});
            } else {
                arguments.add(token);
            }
        }

        if (kind.equals("DATE") || kind.equals("TIME")) {
            return new DateField(source, name, arguments, switches);
        }
        if (kind.equals("PAGE") || kind.equals("NUMPAGES") || kind.equals("SECTIONPAGES")
                || kind.equals("SECTION")) {
            return new PageField(source, name, arguments, switches);
        }
        if (kind.equals("HYPERLINK")) {
            return new HyperlinkField(source, name, arguments, switches);
        }
        return new FieldRef(source, name, arguments, switches);
    }

    private static boolean isSwitch(String token, Boolean quoted) {
        return !quoted.booleanValue() && token.length() > 1 && token.charAt(0) == '\\';
    }

    /**
     * Splits the code from the index into words and quoted texts.
     */
    private static void tokenize(String code, int index, List<String> tokens, List<Boolean> quoted)
            throws FieldConstants {
        int i = skipSpaces(code, index);
        while (i < code.length()) {
            StringBuilder token = new StringBuilder();
            if (code.charAt(i) == '"') {
                i++;
                boolean closed = false;
                while (i < code.length()) {
                    char c = code.charAt(i);
                    if (c == '\\' && i + 1 < code.length()
                            && (code.charAt(i + 1) == '"' || code.charAt(i + 1) == '\\')) {
                        token.append(code.charAt(i + 1));
                        i += 2;
                    } else if (c == '"') {
                        i++;
                        closed = true;
                        break;
                    } else {
                        token.append(c);
                        i++;
                    }
                }
                if (!closed) {
                    throw badCode();
                }
                tokens.add(token.toString());
                quoted.add(Boolean.TRUE);
            } else {
                while (i < code.length() && !Character.isWhitespace(code.charAt(i)) && code.charAt(i) != '"') {
                    token.append(code.charAt(i));
                    i++;
                }
                tokens.add(token.toString());
                quoted.add(Boolean.FALSE);
            }
            i = skipSpaces(code, i);
        }
    }

    static int skipSpaces(String code, int index) {
        while (index < code.length() && Character.isWhitespace(code.charAt(index))) {
            index++;
        }
        return index;
    }

    /**
     * The error of a code that is not a field code.
     */
    static FieldConstants badCode() {
        return new FieldConstants(BAD_FIELD_CODE, FieldConstants.FIELD_TEXT);
    }
}
