package com.tf.write.export;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.tf.write.model.DocumentException;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.EditableDocument;
import com.tf.write.model.Element;
import com.tf.write.model.ElementRangeSet;
import com.tf.write.model.Range;
import com.tf.write.model.SegmentFilter;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;

/**
 * The common part of the exporters: what to write (the whole document, a range of it, a set of
 * ranges, or an element) and the end of a write, which flushes and closes the stream.
 */
public abstract class FormatWriter extends SegmentFilter {

    /** whether the whole document is written, with no range to clip to */
    private final boolean whole;

    /** the element the write starts from */
    private final Element root;

    public FormatWriter(Writer out, DocumentLimits model) {
        super(out, model);
        whole = true;
        root = model.getRootElement();
    }

    public FormatWriter(Writer out, DocumentLimits model, Range[] ranges) {
        super(out, model, ranges);
        whole = false;
        root = model.getRootElement();
        // one set over all ranges, so that visitElement tests an element against every range
        rangeSet = new ElementRangeSet((XMLDocument) model, root);
        for (int i = 0; i < ranges.length; i++) {
            rangeSet.add(ranges[i]);
        }
    }

    public FormatWriter(Writer out, DocumentLimits model, int pos, int len) {
        super(out, model, pos, len);
        whole = false;
        root = model.getRootElement();
    }

    public FormatWriter(Writer out, Element element) {
        super(out, element);
        whole = false;
        root = element;
    }

    public FormatWriter(Writer out, Element element, int pos, int len) {
        super(out, element, pos, len);
        whole = false;
        root = element;
    }

    /**
     * The element the write starts from: the document's root, or the element given.
     */
    protected Element getRoot() {
        return root;
    }

    /**
     * Tells whether the element is written, wholly or in part.
     */
    protected boolean includes(Element element) {
        if (whole) {
            return true;
        }
        return isSegmented() ? visitElement(element) : overlaps(element);
    }

    /**
     * The children of a paragraph, table cell or section that are written as blocks (paragraphs,
     * tables and the elements holding them), without the runs and the notes and other asides.
     */
    protected List<Element> getWrittenBlocks(Element element) {
        return childrenWhere(element, child -> includes(child) && !child.isLeaf() && !ExportSupport.isAside(child));
    }

    /**
     * The rows of a table that are written.
     */
    protected List<Element> getWrittenRows(Element table) {
        return childrenWhere(table, row -> includes(row) && ExportSupport.tagOf(row) == XML.Tag.TR);
    }

    /**
     * The cells of a table row, without the mark that ends the row.
     */
    protected static List<Element> getCells(Element row) {
        return childrenWhere(row,
                cell -> ExportSupport.tagOf(cell) == XML.Tag.TABLE_CELL && !ExportSupport.isRowEnd(cell));
    }

    /**
     * The runs of a paragraph that are written.
     */
    protected List<Element> getWrittenRuns(Element paragraph) {
        return childrenWhere(paragraph, run -> includes(run) && run.isLeaf());
    }

    private static List<Element> childrenWhere(Element parent, Predicate<Element> test) {
        List<Element> children = new ArrayList<Element>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            Element child = parent.getChild(i);
            if (test.test(child)) {
                children.add(child);
            }
        }
        return children;
    }

    /**
     * The written text of a run as it shows: without the codes and marks of the fields (fields
     * follows them from run to run) and without the newline that ends a paragraph.
     */
    protected String getVisibleText(Element run, FieldTracker fields) throws IOException {
        String text = getWrittenText(run);
        StringBuffer visible = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (fields.accept(c) && c != '\n') {
                visible.append(c);
            }
        }
        return visible.toString();
    }

    /**
     * The part of the text of a run that is written: for a whole write all of it but the newline
     * that ends the last paragraph, otherwise the part that lies in the range or ranges.
     */
    protected String getWrittenText(Element leaf) throws IOException {
        int start = leaf.getStart();
        int end = leaf.getEnd();
        try {
            StringBuffer text = new StringBuffer();
            if (whole) {
                appendClipped(text, start, end, 0, getModel().getLength());
            } else if (isSegmented()) {
                Range[] ranges = getSegments();
                for (int i = 0; i < ranges.length; i++) {
                    appendClipped(text, start, end, ranges[i].start(), ranges[i].end());
                }
            } else {
                appendClipped(text, start, end, getStartOffset(), getEndOffset());
            }
            return text.toString();
        } catch (DocumentException e) {
            throw new IOException(e.getMessage());
        }
    }

    private void appendClipped(StringBuffer text, int start, int end, int from, int to) {
        int p0 = Math.max(start, from);
        int p1 = Math.min(end, to);
        if (p0 < p1) {
            text.append(getModel().getText(p0, p1 - p0));
        }
    }

    /**
     * Writes the document: the subclass's writeDocument under the document's read lock, then
     * flushes and closes the stream. A write that fails leaves the stream open, so that a stream
     * that replaces its file when closed keeps the file as it was.
     */
    public void write() throws IOException {
        EditableDocument locked = getModel() instanceof EditableDocument
                ? (EditableDocument) getModel() : null;
        if (locked != null) {
            locked.readLock();
        }
        try {
            writeDocument();
        } finally {
            if (locked != null) {
                locked.readUnlock();
            }
        }
        finish();
    }

    /**
     * Writes the document in the format of the subclass.
     */
    protected abstract void writeDocument() throws IOException;

    /**
     * Ends the write: flushes and closes the stream.
     */
    protected void finish() throws IOException {
        Writer out = getWriter();
        out.flush();
        out.close();
    }

    /**
     * Writes a string to the stream as it is (writeString of the base leaves out newlines).
     */
    protected void print(String text) throws IOException {
        getWriter().write(text);
    }
}
