package com.tf.write.model;

import java.io.IOException;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Writes the contents of a document range to a Writer.
 */
public abstract class  TextStreamWriter {

    protected TextStreamWriter(Writer w, DocumentLimits context) {
        // Covers the whole document, from offset 0 for its full length.
        this(w, context, 0, context.getLength());
    }

    protected TextStreamWriter(Writer w, DocumentLimits context, int p0, int p1) {
        owner = context;
        String nl = null;
        selectionStart = new ElementCursor(context.getRootElement());
        writer = w;
        startOffset = p0;
        // p1 is a length, not an end offset; for example, p0 10 and p1 5 cover 10 up to 15.
        endOffset = p0 + p1;
        // A String "__EndOfLine__" property takes precedence. Otherwise the system line separator
        // is used, or "\n" when it is unset or cannot be read.
        Object o = context.getProperty("__EndOfLine__");
        if (o instanceof String) {
            nl = (String) o;
        } else {
            try {
                nl = System.getProperty("line.separator");
            } catch (SecurityException e) {
            }
            if (nl == null) {
                nl = "\n";
            }
        }
        lineSeparator = nl;
    }

    /**
     * Create a TextWriter.
     *
     * @param w    a Writer
     * @param root an Element
     */
    protected TextStreamWriter(Writer w, Element root) {
        // Covers the root from offset 0 to its end offset.
        this(w, root, 0, root.getEnd());
    }

    /**
     * Create a TextWriter.
     *
     * @param w    a Writer
     * @param root an Element
     * @param pos  starting offset >= 0
     * @param len  number of characters >= 0
     */
    protected TextStreamWriter(Writer w, Element root, int pos, int len) {
        owner = root.getDocument();
        selectionStart = new ElementCursor(root);
        writer = w;
        startOffset = pos;
        endOffset = pos + len;
    }

    /**
     * Get the starting offset of the range to serialize.
     *
     * @return the offset >= 0
     */
    public int getStartOffset() {
        return startOffset;
    }

    /**
     * Get the ending offset of the range to serialize.
     *
     * @return the offset >= 0
     */
    public int getEndOffset() {
        return endOffset;
    }

    /**
     * Gets the cursor over the elements to serialize.
     *
     * @return the cursor
     */
    protected ElementCursor getCursor() {
        return selectionStart;
    }

    /**
     * Gets the Writer that was passed to the constructor.
     *
     * @return the Writer
     */
    protected Writer getWriter() {
        return writer;
    }

    /**
     * Gets the document that the content is taken from.
     *
     * @return the document
     */
    protected DocumentLimits getSettings() {
        return owner;
    }

    /**
     * Writes out the content.
     *
     * @exception IOException on any I/O error
     * @exception DocumentException on a document error
     */
    protected abstract void writeContent() throws IOException , DocumentException ;

    /**
     * Tells whether or not the specified Element
     * falls within the particular starting and ending range
     * specified by the instance variables startOffset and
     * endOffset.
     *
     * @return true if the specified Element does fall within the
     * starting and ending range specified by startOffset and
     * endOffset.  Otherwise false.
     */
    protected boolean overlaps(Element range) {
        int startA = getStartOffset();
        int endA = getEndOffset();
        int startB = range.getStart();
        // The element overlaps if it starts inside the range, or if the range starts inside the
        // element. Ends are exclusive. For range 10..20, element 5..12 overlaps, and 20..25 does
        // not.
        if (startB >= startA && startB < endA)
            return true;
        if (startA >= startB && startA < range.getEnd()) {
            return true;
        }
        return false;
    }

    /**
      * Returns the text which the supplied element covers
      * @param elem the supplied element
      * @return the text
      * @throws DocumentException on a document error
      */
     protected String getText(Element elem) throws DocumentException {
         return owner.getText(elem.getStart(), elem.getEnd() - elem.getStart());
     }

    /**
     * Writes the portion of an element that overlaps with
     * the range specified.
     *
     * @param elem the supplied element
     * @exception IOException on any I/O error
     * @exception DocumentException on a document error
     */
    protected void writeOverlap(Element elem) throws DocumentException , IOException {
        // Only the intersection with the range is written, and an empty intersection writes
        // nothing. The region buffer is reused across calls.
        int start = Math.max(getStartOffset(), elem.getStart());
        int end = Math.min(getEndOffset(), elem.getEnd());
        if (start < end) {
            if (pendingRegion == null)
                pendingRegion = new TextBuffer();
            TextBuffer region = pendingRegion;
            getSettings().copyText(start, end - start, region);
            if (region.count > 0)
                writeChars(region.array, region.offset, region.count);
        }
    }

    private TextBuffer pendingRegion;

    /**
     * Whether output is suppressed.
     */
    private boolean suppressed;

    /**
     * Gets a flag indicating whether or not
     * the writer is currently suppressing output.
     *
     * @return true if output is suppressed
     */
    protected boolean isSuppressed() {
        return suppressed;
    }

    /**
     * Gets the line end to write: the document's "__EndOfLine__" property, or the system's.
     *
     * @return the line separator, or null for a writer made from an element
     */
    protected String getLineSeparator() {
        return lineSeparator;
    }

    private String lineSeparator;
    private DocumentLimits owner = null;
    private int startOffset = 0;
    private int endOffset = 0;
    private char[] charBuffer;
    private Writer writer;
    private ElementCursor selectionStart;


    protected void writeChar(char ch) throws IOException {
        if (charBuffer == null) {
            // One shared buffer is kept; writeString replaces it when the text is longer.
            charBuffer = new char[128];
        }
        charBuffer[0] = ch;
        writeChars(charBuffer, 0, 1);
    }

    protected void writeString(String text) throws IOException {
        // A null string writes nothing.
        if (text == null) return;

        int len = text.length();
        if (charBuffer == null || charBuffer.length < len) {
            charBuffer = new char[len];
        }
        text.getChars(0, len, charBuffer, 0);
        writeChars(charBuffer, 0, len);
    }

    /**
     * Writes the characters, leaving out new line characters.
     */
    protected void writeChars(char[] buffer, int offset, int count) throws IOException {
        // Every '\n' is dropped, and the runs between them are written separately. For example,
        // "ab\ncd" writes "ab" then "cd", and "\n\n" writes nothing.
        int startIndex = offset;
        int endIndex = offset + count;
        int newLineIndex;
        while ((newLineIndex = indexOfChar(buffer, NEWLINE, startIndex, endIndex)) != -1) {

            if (newLineIndex > startIndex) {
                writeChunk(buffer, startIndex, newLineIndex - startIndex);
            }
            startIndex = newLineIndex + 1;
        }

        if (startIndex < endIndex) {
            writeChunk(buffer, startIndex, endIndex - startIndex);
        }
    }

    protected void writeAttributes(AttributeSet2 attributes) throws IOException {
        Enumeration attrNames = attributes.getAttributeNames();
        while (attrNames.hasMoreElements()) {
            Object attrName = attrNames.nextElement();
            // Each attribute is written as " name=value", with no quotes around the value.
            writeString(" " + attrName + "=" + attributes.getAttribute(attrName));
        }
    }

    /**
     * Override this to write a chunk of string.
     */
    protected void writeChunk(char[] buffer, int startIndex, int length) throws IOException {
        // The default passes the chunk straight to the writer.
        getWriter().write(buffer, startIndex, length);
    }

    private int indexOfChar(char[] buffer, char ch, int startIndex, int endIndex) {
        for (int i = startIndex; i < endIndex; i++) {
            if (buffer[i] == ch) return i;
        }
        return -1;
    }

    protected static final char NEWLINE = '\n';
}
