package com.tf.write.model.field;

import java.util.ArrayList;
import java.util.List;

import com.tf.write.FieldLookup;
import com.tf.write.model.ActionTarget;
import com.tf.write.model.AttributeSet2;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.util.TextUtils;

/**
 * A field of the document: the kind every parsed field is, and the static helpers that find
 * fields in the document and change their results.
 *
 * In the document a field is a begin character, its code, optionally a separator character and
 * the result, and an end character; each of the three characters starts a run whose attributes
 * hold a FieldSpec of the phase (begin 0, separate 1, end 2). Fields nest. A field's result is
 * the text between its separator and its end character.
 */
public class FieldRef extends FieldInstance {

    protected FieldRef(FieldSource source, String name, List<String> arguments, List<String[]> switches) {
        super(source, name, arguments, switches);
    }

    /**
     * The field's result: for most fields the text the document holds; fields that compute
     * theirs (DATE, TIME) give the value now.
     *
     * @throws FieldConstants when the result cannot be given
     */
    public String getResult() throws FieldConstants {
        return getSource().getResultText();
    }

    /**
     * Writes a number the way the field's \* switch asks (Arabic, roman, ROMAN, alphabetic,
     * ALPHABETIC, ArabicDash, Hex), then through its \# picture, then in the case its \* asks.
     */
    protected String formatNumber(int number) throws FieldConstants {
        String text = null;
        for (String format : getSwitchArguments("\\*")) {
            String f = format.toLowerCase();
            boolean upper = format.equals(format.toUpperCase());
            if (f.equals("arabic")) {
                text = TextUtils.formatNumber(0, number);
            } else if (f.equals("roman")) {
                text = TextUtils.formatNumber(upper ? 1 : 2, number);
            } else if (f.equals("alphabetic")) {
                text = TextUtils.formatNumber(upper ? 3 : 4, number);
            } else if (f.equals("arabicdash")) {
                text = "- " + number + " -";
            } else if (f.equals("hex")) {
                text = upper ? Integer.toHexString(number).toUpperCase() : Integer.toHexString(number);
            }
        }
        if (text == null) {
            String picture = getSwitch("\\#");
            if (picture != null && picture.length() > 0) {
                try {
                    text = new java.text.DecimalFormat(picture).format(number);
                } catch (IllegalArgumentException e) {
                    throw new FieldConstants(1, FieldConstants.FIELD_TEXT);
                }
            } else {
                text = String.valueOf(number);
            }
        }
        return applyCase(text);
    }

    /**
     * Applies the case switches of the field: \* Upper, \* Lower, \* FirstCap, \* Caps.
     */
    protected String applyCase(String text) {
        for (String format : getSwitchArguments("\\*")) {
            if (format.equalsIgnoreCase("Upper")) {
                text = text.toUpperCase();
            } else if (format.equalsIgnoreCase("Lower")) {
                text = text.toLowerCase();
            } else if (format.equalsIgnoreCase("FirstCap")) {
                text = text.length() > 0 ? Character.toUpperCase(text.charAt(0)) + text.substring(1) : text;
            } else if (format.equalsIgnoreCase("Caps")) {
                StringBuilder b = new StringBuilder(text.length());
                boolean start = true;
                for (int i = 0; i < text.length(); i++) {
                    char c = text.charAt(i);
                    b.append(start ? Character.toUpperCase(c) : c);
                    start = Character.isWhitespace(c);
                }
                text = b.toString();
            }
        }
        return text;
    }

    // ---------------------------------------------------------------- reading fields

    /**
     * Reads the field of the source.
     *
     * @throws FieldConstants when the code is not a field code
     */
    public static FieldRef createField(FieldSource source, XMLDocument document) throws FieldConstants {
        return FieldParser.build(source);
    }

    /**
     * Reads the field of the source.
     *
     * @param outer the field around this one; not used, callers pass null
     * @throws FieldConstants when the code is not a field code
     */
    public static Field parseField(FieldSource source, XMLDocument document, Field outer) throws FieldConstants {
        return FieldParser.build(source);
    }

    // ---------------------------------------------------------------- finding fields

    /**
     * The innermost field that holds the offset (its begin character, code, result or end
     * character); null when the offset is in no field, or the field has no end.
     */
    public static FieldRange findRange(int pos, XMLDocument doc) {
        if (doc == null || pos < 0 || pos > doc.getLength()) {
            return null;
        }
        int depth = 0;
        for (int p = pos; p >= 0;) {
            Element run = doc.getCharacterElement(p);
            int s = run.getStart();
            int phase = phaseOf(run);
            if (phase == FieldSpec.PHASE_END && s < pos) {
                // a field that ends before the offset: its begin character is passed over
                depth++;
            } else if (phase == FieldSpec.PHASE_BEGIN) {
                if (depth == 0) {
                    FieldRange range = rangeFrom(s, doc);
                    return range != null && range.end > pos ? range : null;
                }
                depth--;
            }
            p = s - 1;
        }
        return null;
    }

    public static FieldRange findField(int pos, XMLDocument doc) {
        return findRange(pos, doc);
    }

    public static FieldRange getFieldRange(int pos, XMLDocument doc) {
        return findRange(pos, doc);
    }

    public static FieldRange findFieldRange(int pos, XMLDocument doc) {
        return findRange(pos, doc);
    }

    /**
     * Whether the offset lies inside a field that begins before it.
     */
    public static boolean isInsideField(int pos, XMLDocument doc) {
        for (FieldRange r = findRange(pos - 1, doc); r != null; r = r.start > 0 ? findRange(r.start - 1, doc) : null) {
            if (r.end > pos) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the field at the offset has a separator, and so a result.
     */
    public static boolean hasSeparator(int start, XMLDocument doc) {
        FieldRange range = fieldAt(start, doc);
        return range != null && range.hasSeparator();
    }

    /**
     * Counts the fields that the span [start, end) touches: the innermost field around start
     * and every field that begins in the span. The first of them goes to the lookup.
     *
     * @param editor the editor of the document; not used
     */
    public static int countFields(int start, int end, XMLDocument doc, DocumentEditor editor, FieldLookup lookup) {
        int count = 0;
        FieldRange around = findRange(start, doc);
        if (around != null && around.start < start) {
            count++;
            offer(around, doc, lookup);
        }
        for (FieldRange range : collect(doc, start, Math.max(end, start + 1))) {
            count++;
            offer(range, doc, lookup);
        }
        return count;
    }

    private static void offer(FieldRange range, XMLDocument doc, FieldLookup lookup) {
        if (lookup != null) {
            try {
                lookup.setField(createField(new FieldSource(range, doc), doc));
            } catch (FieldConstants e) {
                // a field whose code cannot be read is counted but not offered
            }
        }
    }

    // ---------------------------------------------------------------- changing results

    /**
     * Replaces the result of the field that begins at start with the text; a field without a
     * separator gets one. The new text takes the attributes of the old result's first run.
     *
     * @return start, or -1 when there is no field at start
     */
    public static int updateResult(String result, XMLDocument doc, int start) {
        FieldRange range = fieldAt(start, doc);
        if (range == null) {
            return -1;
        }
        doc.beginUpdate(start);
        try {
            int from;
            AttributeSet2 attributes = null;
            if (range.hasSeparator()) {
                from = range.separator + 1;
                int to = range.end - 1;
                if (from < to) {
                    attributes = new AttributeSetWrapper(doc.getCharacterElement(from).getAttributes());
                    doc.remove(from, to - from);
                }
            } else {
                // the separator takes the end character's attributes in phase 1
                Element endRun = doc.getCharacterElement(range.end - 1);
                AttributeSetWrapper separator = new AttributeSetWrapper(endRun.getAttributes());
                FieldSpec spec = ModelUtil.getFieldSpec(endRun.getAttributes());
                FieldSpec separate = spec != null ? (FieldSpec) spec.clone() : new FieldSpec();
                separate.setPhase(FieldSpec.PHASE_SEPARATE);
                ModelUtil.setFieldSpec(separator, separate);
                doc.insertString(range.end - 1, new String(XMLDocument.FIELD_SEPARATE, 0, 1), separator);
                from = range.end;
            }
            if (result != null && result.length() > 0) {
                doc.insertString(from, result, attributes);
            }
        } finally {
            doc.endUpdate();
        }
        return start;
    }

    /**
     * Makes the field that begins at start (else the innermost one around it) plain text: its
     * result stays, its marks and its code go.
     *
     * @return the start of the field, or -1 when there is no field at start
     */
    public static int unlink(XMLDocument doc, int start) {
        FieldRange range = fieldAt(start, doc);
        if (range == null) {
            return -1;
        }
        doc.beginUpdate(start);
        try {
            doc.remove(range.end - 1, 1);
            int code = range.hasSeparator() ? range.separator + 1 : range.end - 1;
            doc.remove(range.start, code - range.start);
        } finally {
            doc.endUpdate();
        }
        return range.start;
    }

    /**
     * Updates the fields of the target's document (see updateFields).
     */
    public static void update(ActionTarget target) {
        updateFields(target);
    }

    /**
     * Gives every field of the target's document whose result changes with time or place its
     * result now: DATE and TIME get the current date and time; PAGE and the other page numbers
     * get a result when they have none (the pages show the number of each page in its place).
     */
    public static void updateFields(ActionTarget target) {
        if (target == null || !(target.getDocument() instanceof XMLDocument)) {
            return;
        }
        XMLDocument doc = (XMLDocument) target.getDocument();
        List<FieldRange> ranges = collect(doc, 0, doc.getLength());
        if (ranges.isEmpty()) {
            return;
        }
        doc.beginUpdate(0);
        try {
            // last to first, so that a change leaves the offsets of the fields still to do
            for (int i = ranges.size() - 1; i >= 0; i--) {
                FieldRange range = rangeFrom(ranges.get(i).start, doc);
                if (range == null) {
                    continue;
                }
                FieldRef field;
                String value;
                try {
                    field = createField(new FieldSource(range, doc), doc);
                    value = field.getResult();
                } catch (FieldConstants e) {
                    continue;
                }
                if (!value.equals(field.getSource().getResultText())) {
                    updateResult(value, doc, range.start);
                }
            }
        } finally {
            doc.endUpdate();
        }
    }

    // ---------------------------------------------------------------- field characters

    /**
     * The phase of the field character that starts the run (FieldSpec.PHASE_BEGIN, _SEPARATE or
     * _END), or -1 when the run does not start with one.
     */
    static int phaseOf(Element run) {
        FieldSpec spec = ModelUtil.getFieldSpec(run.getAttributes());
        if (spec == null) {
            return -1;
        }
        int phase = spec.getPhase();
        return phase >= FieldSpec.PHASE_BEGIN && phase <= FieldSpec.PHASE_END ? phase : -1;
    }

    /**
     * The field whose begin character is at begin, found by its matching end character; null
     * when begin is no begin character or the field has no end.
     */
    static FieldRange rangeFrom(int begin, XMLDocument doc) {
        int length = doc.getLength();
        Element first = doc.getCharacterElement(begin);
        if (first.getStart() != begin || phaseOf(first) != FieldSpec.PHASE_BEGIN) {
            return null;
        }
        int depth = 0;
        int separator = -1;
        for (int p = begin + 1; p <= length;) {
            Element run = doc.getCharacterElement(p);
            if (run.getStart() != p) {
                p = run.getEnd();
                continue;
            }
            int phase = phaseOf(run);
            if (phase == FieldSpec.PHASE_BEGIN) {
                depth++;
            } else if (phase == FieldSpec.PHASE_SEPARATE) {
                if (depth == 0 && separator < 0) {
                    separator = p;
                }
            } else if (phase == FieldSpec.PHASE_END) {
                if (depth == 0) {
                    return new FieldRange(begin, p + 1, separator);
                }
                depth--;
            }
            p = phase >= 0 ? p + 1 : run.getEnd();
        }
        return null;
    }

    /**
     * The field that begins at the offset, or else the innermost field around it.
     */
    private static FieldRange fieldAt(int pos, XMLDocument doc) {
        if (doc == null || pos < 0 || pos > doc.getLength()) {
            return null;
        }
        FieldRange range = rangeFrom(pos, doc);
        return range != null ? range : findRange(pos, doc);
    }

    /**
     * The fields whose begin characters lie in [from, to), in document order.
     */
    static List<FieldRange> collect(XMLDocument doc, int from, int to) {
        List<FieldRange> ranges = new ArrayList<FieldRange>();
        int last = Math.min(to, doc.getLength() + 1);
        for (int p = Math.max(0, from); p < last;) {
            Element run = doc.getCharacterElement(p);
            if (run.getStart() == p && phaseOf(run) == FieldSpec.PHASE_BEGIN) {
                FieldRange range = rangeFrom(p, doc);
                if (range != null) {
                    ranges.add(range);
                }
            }
            p = run.getEnd() > p ? run.getEnd() : p + 1;
        }
        return ranges;
    }
}
