/*
 * Writes plain text by walking the element tree depth-first from the root. writeDocument fixes the
 * line end before the walk, so writeText relies on being reached only through it. Each leaf's
 * characters pass one by one through a single FieldTracker, whose state therefore carries from one
 * leaf to the next in document order.
 */
package com.tf.write.export;

import java.io.IOException;
import java.io.Writer;

import com.tf.write.model.DocumentLimits;
import com.tf.write.model.Element;
import com.tf.write.model.Range;
import com.tf.write.viewer.ui.control.ViewerControl;

/**
 * Writes the text of a document as plain text: each paragraph and each break as a line ended by
 * the platform's line end, fields by their results, without notes, comments, headers, footers
 * and drawings.
 */
public class TextWriter extends FormatWriter {

    private final FieldTracker fields = new FieldTracker();

    private String lineEnd;

    public TextWriter(Writer out, DocumentLimits model, ViewerControl control) {
        super(out, model);
    }

    public TextWriter(Writer out, DocumentLimits model, Range[] ranges) {
        super(out, model, ranges);
    }

    public TextWriter(Writer out, DocumentLimits model) {
        super(out, model);
    }

    public TextWriter(Writer out, DocumentLimits model, int pos, int len) {
        super(out, model, pos, len);
    }

    public TextWriter(Writer out, Element element) {
        super(out, element);
    }

    public TextWriter(Writer out, Element element, int pos, int len) {
        super(out, element, pos, len);
    }

    protected void writeDocument() throws IOException {
        // A line separator the base writer was given wins; without one the platform's is used.
        lineEnd = getLineSeparator() != null ? getLineSeparator() : System.lineSeparator();
        writeElement(getRoot());
    }

    private void writeElement(Element element) throws IOException {
        // Checked before the leaf test, so leaves outside the written ranges are skipped as well
        // as branches.
        if (!includes(element)) {
            return;
        }
        if (element.isLeaf()) {
            writeText(getWrittenText(element));
            return;
        }
        // Only branches reach this test, and an aside or row end drops its whole subtree.
        if (ExportSupport.isAside(element) || ExportSupport.isRowEnd(element)) {
            return;
        }
        for (int i = 0; i < element.getChildCount(); i++) {
            writeElement(element.getChild(i));
        }
    }

    private void writeText(String text) throws IOException {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Every character, newlines included, goes through the tracker first; a rejected one
            // is neither mapped nor written.
            if (!fields.accept(c)) {
                continue;
            }
            // A newline and a break character both become the line end: "ab\ncd" is written as
            // "ab", the line end, then "cd".
            if (c == '\n' || ExportSupport.isBreak(c)) {
                sb.append(lineEnd);
            } else if (!ExportSupport.isMark(c)) {
                sb.append(c);
            }
        }
        print(sb.toString());
    }
}
