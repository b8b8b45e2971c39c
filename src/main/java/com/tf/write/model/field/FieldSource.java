package com.tf.write.model.field;

import com.tf.write.model.Element;
import com.tf.write.model.FieldSpec;
import com.tf.write.model.XMLDocument;

/**
 * The text of one field of the document, read from its range: the code (between the begin
 * character and the separator, or the end character when there is no separator) and the
 * result (between the separator and the end character).
 *
 * Of a field nested in this one only its result counts, the way a field's result stands in
 * for it in the code of the field around it; its characters and its code are left out. The
 * document offset of every code character is kept, for the fields whose code holds text that
 * is shown (EQ).
 */
public class FieldSource {

    private final FieldRange range;

    private final XMLDocument document;

    private final StringBuilder code = new StringBuilder();

    private int[] codeOffsets = new int[16];

    private final StringBuilder result = new StringBuilder();

    public FieldSource(FieldRange range, XMLDocument document) {
        this.range = range;
        this.document = document;
        read();
    }

    public FieldRange getRange() {
        return range;
    }

    public XMLDocument getDocument() {
        return document;
    }

    /**
     * The field code, e.g. " DATE \@ "d MMMM yyyy" ".
     */
    public String getCode() {
        return code.toString();
    }

    /**
     * The document offset of the code character at the index.
     */
    public int getOffset(int index) {
        return codeOffsets[index];
    }

    /**
     * The result as the document holds it; empty when the field has none.
     */
    public String getResultText() {
        return result.toString();
    }

    /**
     * Collects code and result. Nested fields still in their code part hide the text; hidden
     * counts them.
     */
    private void read() {
        int last = range.end - 1;
        boolean inResult = false;
        java.util.ArrayDeque<Boolean> nested = new java.util.ArrayDeque<Boolean>();
        int hidden = 0;
        for (int p = range.start + 1; p < last;) {
            Element run = document.getCharacterElement(p);
            int phase = p == run.getStart() ? FieldRef.phaseOf(run) : -1;
            if (phase == FieldSpec.PHASE_BEGIN) {
                nested.push(Boolean.FALSE);
                hidden++;
                p++;
                continue;
            }
            if (phase == FieldSpec.PHASE_SEPARATE) {
                if (nested.isEmpty()) {
                    inResult = true;
                } else if (!nested.peek().booleanValue()) {
                    nested.pop();
                    nested.push(Boolean.TRUE);
                    hidden--;
                }
                p++;
                continue;
            }
            if (phase == FieldSpec.PHASE_END) {
                if (!nested.isEmpty() && !nested.pop().booleanValue()) {
                    hidden--;
                }
                p++;
                continue;
            }
            int to = Math.min(run.getEnd(), last);
            if (hidden == 0) {
                String text = document.getText(p, to - p);
                if (inResult) {
                    result.append(text);
                } else {
                    for (int i = 0; i < text.length(); i++) {
                        addCodeChar(text.charAt(i), p + i);
                    }
                }
            }
            p = to;
        }
    }

    private void addCodeChar(char c, int offset) {
        if (code.length() == codeOffsets.length) {
            int[] grown = new int[codeOffsets.length * 2];
            System.arraycopy(codeOffsets, 0, grown, 0, codeOffsets.length);
            codeOffsets = grown;
        }
        codeOffsets[code.length()] = offset;
        code.append(c);
    }
}
