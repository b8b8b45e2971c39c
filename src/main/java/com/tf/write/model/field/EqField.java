package com.tf.write.model.field;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tf.common.i18n.CharsetUtils;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;

/**
 * An EQ (formula) field. Its code is text and commands: a command is a backslash and one
 * letter (\o overstrike, \s shift, \a array, \f fraction, \b brackets ...), options of two or
 * more letters, some with a number (\ad, &#92;up 9), and arguments in parentheses separated by
 * commas; \( \) \, \\ are the characters themselves. \* options before the commands give the
 * phonetic guide's alignment (jcN), font ("Font:name") and size (hpsN, half points).
 *
 * The code becomes nodes that keep the document offsets of their text: \o, \a and \f give a
 * GroupNode, \s a ShiftNode, text a FieldNode; the other commands give their arguments side
 * by side. A phonetic guide, EQ \o\ad(\s&#92;up n(upper),base), has a FieldFormat.
 */
public class EqField extends FormattedField implements FieldContent {

    private final ArrayList<FieldNode> nodes;

    private int alignment = 0;

    private String fontName;

    private int fontSize = -1;

    /** the code being read and the index reached */
    private String code;

    private int pos;

    /**
     * Reads the code of the source from the index after the field name.
     *
     * @throws FieldConstants when parentheses do not match
     */
    EqField(FieldSource source, String name, int index) throws FieldConstants {
        super(source, name, Collections.<String>emptyList(), Collections.<String[]>emptyList());
        code = source.getCode();
        pos = index;
        nodes = sequence(false);
        code = null;
    }

    public ArrayList<FieldNode> getNodes() {
        return nodes;
    }

    /**
     * The phonetic guide's form.
     *
     * @throws FieldConstants when the field is not a phonetic guide
     */
    @Override
    public FieldFormat getFormat() throws FieldConstants {
        if (nodes.size() == 1 && nodes.get(0) instanceof GroupNode) {
            FieldNode[] parts = ((GroupNode) nodes.get(0)).getChildren();
            if (parts.length == 2 && parts[0] instanceof ShiftNode && isText(parts[1])) {
                ShiftNode shift = (ShiftNode) parts[0];
                FieldNode[] upper = shift.getChildren();
                if ("up".equalsIgnoreCase(shift.getDirection()) && upper.length == 1 && isText(upper[0])) {
                    FieldNode base = parts[1];
                    int distance = shift.getOffset() != null ? Math.round(shift.getOffset().floatValue()) : 0;
                    return new FieldFormat(upper[0].getStart(), upper[0].getEnd(), base.getStart(), base.getEnd(),
                            alignment, distance, upperFontName(upper[0]), upperFontSize(base));
                }
            }
        }
        throw new FieldConstants(1, FieldConstants.FIELD_TEXT);
    }

    private static boolean isText(FieldNode node) {
        return node.getClass() == FieldNode.class;
    }

    /**
     * The \* Font: name, else the font the upper text has for its script.
     */
    private String upperFontName(FieldNode upper) {
        if (fontName != null) {
            return fontName;
        }
        XMLDocument doc = getSource().getDocument();
        AttributeSet2 attributes = doc.getCharacterElement(upper.getStart()).getAttributes();
        char first = doc.getText(upper.getStart(), 1).charAt(0);
        return ModelUtil.getFontName(attributes, CharsetUtils.getScript(first));
    }

    /**
     * The \* hps size, else half the size of the base text.
     */
    private int upperFontSize(FieldNode base) {
        if (fontSize > 0) {
            return fontSize;
        }
        XMLDocument doc = getSource().getDocument();
        return Math.max(1, ModelUtil.getFontSize(doc.getCharacterElement(base.getStart()).getAttributes()) / 2);
    }

    // ---------------------------------------------------------------- reading the code

    /**
     * Reads nodes up to the end of the code, or, in arguments, up to the comma or closing
     * parenthesis (left for the caller).
     */
    private ArrayList<FieldNode> sequence(boolean inArguments) throws FieldConstants {
        ArrayList<FieldNode> list = new ArrayList<FieldNode>();
        int textStart = -1;
        while (pos < code.length()) {
            char c = code.charAt(pos);
            if (inArguments && (c == ',' || c == ')')) {
                break;
            }
            if (c == ')') {
                throw FieldParser.badCode();
            }
            if (c == '\\' && pos + 1 < code.length()) {
                char next = code.charAt(pos + 1);
                if (Character.isLetter(next) || next == '*') {
                    addText(list, textStart, pos);
                    textStart = -1;
                    command(list);
                    continue;
                }
                // an escaped character is text of its own
                addText(list, textStart, pos);
                textStart = pos + 1;
                pos += 2;
                continue;
            }
            if (!inArguments && Character.isWhitespace(c)) {
                addText(list, textStart, pos);
                textStart = -1;
            } else if (textStart < 0) {
                textStart = pos;
            }
            pos++;
        }
        addText(list, textStart, pos);
        return list;
    }

    private void addText(List<FieldNode> list, int from, int to) {
        if (from >= 0 && to > from) {
            list.add(new FieldNode(getSource().getOffset(from), getSource().getOffset(to - 1) + 1));
        }
    }

    /**
     * Reads a command at pos (a backslash and a letter, or \*) into the list.
     */
    private void command(List<FieldNode> list) throws FieldConstants {
        int commandStart = pos;
        char name = Character.toLowerCase(code.charAt(pos + 1));
        pos += 2;
        if (name == '*') {
            option(word());
            return;
        }
        String direction = null;
        Float offset = null;
        // options: a backslash and two or more letters, with an optional number
        while (pos + 2 < code.length() && code.charAt(pos) == '\\' && Character.isLetter(code.charAt(pos + 1))
                && Character.isLetter(code.charAt(pos + 2))) {
            int from = ++pos;
            while (pos < code.length() && Character.isLetter(code.charAt(pos))) {
                pos++;
            }
            String option = code.substring(from, pos);
            Float value = number();
            if (direction == null && (option.equalsIgnoreCase("up") || option.equalsIgnoreCase("do")
                    || option.equalsIgnoreCase("ai") || option.equalsIgnoreCase("di"))) {
                direction = option;
                offset = value;
            }
        }
        List<List<FieldNode>> arguments = new ArrayList<List<FieldNode>>();
        if (pos < code.length() && code.charAt(pos) == '(') {
            pos++;
            while (true) {
                arguments.add(sequence(true));
                if (pos >= code.length()) {
                    throw FieldParser.badCode();
                }
                char c = code.charAt(pos++);
                if (c == ')') {
                    break;
                }
            }
        }
        int start = getSource().getOffset(commandStart);
        int end = getSource().getOffset(pos - 1) + 1;
        if (name == 'o' || name == 'a' || name == 'f') {
            list.add(new GroupNode(start, end, parts(arguments)));
        } else if (name == 's') {
            list.add(new ShiftNode(start, end, direction != null ? direction : "up", offset, parts(arguments)));
        } else {
            for (List<FieldNode> argument : arguments) {
                list.addAll(argument);
            }
        }
    }

    /**
     * One node per argument: its only node, or a text node over all of it.
     */
    private static FieldNode[] parts(List<List<FieldNode>> arguments) {
        List<FieldNode> parts = new ArrayList<FieldNode>();
        for (List<FieldNode> argument : arguments) {
            if (argument.size() == 1) {
                parts.add(argument.get(0));
            } else if (argument.size() > 1) {
                parts.add(new FieldNode(argument.get(0).getStart(), argument.get(argument.size() - 1).getEnd()));
            }
        }
        return parts.toArray(new FieldNode[parts.size()]);
    }

    /**
     * A number after spaces, or null (pos stays before the spaces then).
     */
    private Float number() {
        int from = FieldParser.skipSpaces(code, pos);
        int to = from;
        while (to < code.length() && (Character.isDigit(code.charAt(to)) || code.charAt(to) == '.'
                || (to == from && code.charAt(to) == '-'))) {
            to++;
        }
        if (to == from || (to == from + 1 && !Character.isDigit(code.charAt(from)))) {
            return null;
        }
        try {
            Float value = Float.valueOf(code.substring(from, to));
            pos = to;
            return value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The word or quoted text after spaces.
     */
    private String word() throws FieldConstants {
        pos = FieldParser.skipSpaces(code, pos);
        StringBuilder b = new StringBuilder();
        if (pos < code.length() && code.charAt(pos) == '"') {
            int close = code.indexOf('"', pos + 1);
            if (close < 0) {
                throw FieldParser.badCode();
            }
            b.append(code, pos + 1, close);
            pos = close + 1;
        } else {
            while (pos < code.length() && !Character.isWhitespace(code.charAt(pos)) && code.charAt(pos) != '\\') {
                b.append(code.charAt(pos++));
            }
        }
        return b.toString();
    }

    /**
     * Takes a \* option of the phonetic guide: jcN, hpsN, Font:name.
     */
    private void option(String option) {
        String lower = option.toLowerCase();
        try {
            if (lower.startsWith("jc")) {
                alignment = Integer.parseInt(option.substring(2).trim());
            } else if (lower.startsWith("hps")) {
                fontSize = Integer.parseInt(option.substring(3).trim());
            } else if (lower.startsWith("font:")) {
                fontName = option.substring(5).trim();
            }
        } catch (NumberFormatException e) {
            // an option without its number keeps the default
        }
    }
}
