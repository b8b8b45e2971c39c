package com.tf.write.model;

import java.io.IOException;
import java.io.Writer;

/**
 * The base of the document writers (the role of Swing's AbstractWriter): it holds the stream,
 * the document and the range to write, and tells which elements fall in that range. A subclass
 * writes the document in its format in write().
 */
public abstract class ActionResolver extends TextStreamWriter {

    /**
     * A writer of the whole document.
     */
    public ActionResolver(Writer out, DocumentLimits model) {
        super(out, model);
    }

    /**
     * A writer of a part of the document.
     *
     * @param pos the offset to start at
     * @param len the number of characters to write
     */
    public ActionResolver(Writer out, DocumentLimits model, int pos, int len) {
        super(out, model, pos, len);
    }

    /**
     * A writer of an element and what it holds.
     */
    public ActionResolver(Writer out, Element root) {
        super(out, root);
    }

    /**
     * A writer of the part of an element from pos for len characters.
     */
    public ActionResolver(Writer out, Element root, int pos, int len) {
        super(out, root, pos, len);
    }

    /**
     * Writes the document in the writer's format.
     */
    public abstract void write() throws IOException;

    /**
     * Tells whether the element lies, at least in part, in the range to write.
     */
    public boolean visitElement(Element element) {
        return overlaps(element);
    }

    /**
     * The document being written.
     */
    public DocumentLimits getModel() {
        return getSettings();
    }

    protected void writeContent() throws IOException {
        write();
    }
}
