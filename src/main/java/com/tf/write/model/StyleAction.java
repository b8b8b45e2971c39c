package com.tf.write.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xml.sax.SAXException;

import com.tf.drawing.DrawingContext;
import com.tf.write.model.field.FieldInfo;
import com.tf.write.model.parser.FieldParser;

/**
 * The base of the actions that put WordML into a document: the fragment between the
 * &lt;?StartFragment?&gt; and &lt;?EndFragment?&gt; instructions of some bytes is read by the
 * document's reader into the document at an offset (the role of Swing's HTMLTextAction).
 */
public class StyleAction extends BaseAction {

    /** whether the fragment is a section break, which ends the section at the offset */
    private boolean sectionInsert;

    /** how many elements up from the offset the section break goes */
    private int sectionIndex;

    /** whether the insertion point is at the end of its parent */
    private boolean atParentEnd;

    /** whether the fragment goes inside the paragraph at the offset */
    private boolean inline = true;

    public StyleAction(String name) {
        super(name);
    }

    /**
     * The inserter that reads fragments into the editor's document.
     */
    protected Inserter getInserter(DocumentEditor editor) {
        Inserter inserter = new Inserter(editor);
        inserter.sectionInsert = sectionInsert;
        return inserter;
    }

    /**
     * The innermost element at the offset whose tag is one of the given ones, or null.
     */
    protected Element findElement(XMLDocument doc, int offset, XML.Tag[] tags) {
        if (offset < 0 || offset > doc.getLength() || tags == null) {
            return null;
        }
        for (Element e = doc.getCharacterElement(offset); e != null; e = e.getParent()) {
            XML.Tag tag = ModelUtil.getTag(e.getAttributes());
            for (int i = 0; i < tags.length; i++) {
                if (tag == tags[i]) {
                    return e;
                }
            }
        }
        return null;
    }

    /**
     * How many levels the run at the offset lies below the innermost element with the tag, or -1
     * when no element with the tag holds the offset.
     */
    protected int findOffset(XMLDocument doc, int offset, XML.Tag tag) {
        if (tag == null || offset < 0 || offset > doc.getLength()) {
            return -1;
        }
        int depth = 0;
        for (Element e = doc.getCharacterElement(offset); e != null; e = e.getParent()) {
            if (ModelUtil.getTag(e.getAttributes()) == tag) {
                return depth;
            }
            depth++;
        }
        return -1;
    }

    /**
     * The index, in its parent, of the innermost element with the tag that holds the offset,
     * or -1 when there is none: the place after which a section break ends that element.
     */
    public int findSectionEnd(XMLDocument doc, int offset, XML.Tag tag) {
        Element e = findElement(doc, offset, new XML.Tag[] {tag});
        if (e == null || e.getParent() == null) {
            return -1;
        }
        Element parent = e.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChild(i) == e) {
                return i;
            }
        }
        return -1;
    }

    public void setSectionInsert(boolean sectionInsert) {
        this.sectionInsert = sectionInsert;
    }

    public boolean isSectionInsert() {
        return sectionInsert;
    }

    public void setSectionIndex(int sectionIndex) {
        this.sectionIndex = sectionIndex;
    }

    public int getSectionIndex() {
        return sectionIndex;
    }

    public void setAtParentEnd(boolean atParentEnd) {
        this.atParentEnd = atParentEnd;
    }

    public boolean isAtParentEnd() {
        return atParentEnd;
    }

    public void setInline(boolean inline) {
        this.inline = inline;
    }

    public boolean isInline() {
        return inline;
    }

    // ---------------------------------------------------------------- the fragment to insert

    /**
     * Sets the bytes of the fragment to insert; DocumentInsertAction keeps them.
     */
    public void setFieldBytes(byte[] bytes) {
    }

    protected final void insert(byte[] bytes) {
        setFieldBytes(bytes);
    }

    protected final void insertFragment(byte[] bytes) {
        setFieldBytes(bytes);
    }

    protected final void setContent(byte[] bytes) {
        setFieldBytes(bytes);
    }

    protected final void setFragment(byte[] bytes) {
        setFieldBytes(bytes);
    }

    protected final void setSource(byte[] bytes) {
        setFieldBytes(bytes);
    }

    /**
     * Sets the offset to insert at, -1 for the selection start; DocumentInsertAction keeps it.
     */
    public void setInsertIndex(int index) {
    }

    public final void setInsertOffset(int index) {
        setInsertIndex(index);
    }

    public final void setInsertPosition(int index) {
        setInsertIndex(index);
    }

    /**
     * Reads fragments into the document of an editor, through the tag handler the document's
     * reader gives for the offset.
     */
    public static class Inserter {

        private final DocumentEditor editor;

        private boolean pasteMode;

        /** whether the inserted fragment ends the section at the offset */
        private boolean sectionInsert;

        public Inserter(DocumentEditor editor) {
            this.editor = editor;
        }

        /**
         * Whether the fragment comes from the clipboard (the reader then gives pasted shapes new
         * ids).
         */
        public void setPasteMode(boolean pasteMode) {
            this.pasteMode = pasteMode;
        }

        /**
         * Reads the fragment in the bytes into the document at margin. The other arguments
         * describe the place as the caller found it (how many levels below the insertion point
         * the left and right neighbours lie, the element tag the fragment goes under, the chain
         * of elements that start at the offset, the field being inserted); the reader finds the
         * place itself from the offset. With autoSelect the inserted content is selected
         * afterwards.
         */
        public void insert(XMLDocument doc, int margin, byte[] bytes, int depthLeft, int depthRight,
                XML.Tag tag, boolean preProcessing, Element[] path, FieldInfo fieldInfo, boolean nested,
                boolean preEdit, boolean autoSelect, DrawingContext drawingContext, FieldParser fieldParser)
                throws IOException, DocumentException, SAXException {
            if (bytes == null || margin < 0 || margin > doc.getLength() + 1) {
                return;
            }
            int before = doc.getLength();
            // at the end of the document (after its last newline) a paragraph stands in for the
            // place while the fragment is read, and gives its newline to the last one read
            boolean atEnd = margin == before + 1;
            doc.beginUpdate(margin);
            try {
                if (atEnd) {
                    doc.insertString(before, "\n", doc.getCharacterElement(before).getAttributes());
                }
                // a section break at the start of a table row goes between the rows: the table
                // is closed there
                int popDepth = -1;
                Element row = sectionInsert ? doc.getRowElement(margin) : null;
                if (row != null && row.getStart() == margin) {
                    popDepth = 0;
                    for (Element e = doc.getCharacterElement(margin).getParent(); e != null
                            && e != row.getParent().getParent(); e = e.getParent()) {
                        popDepth++;
                    }
                }
                TagHandler handler = doc.getTagHandler(margin, popDepth);
                handler.setInsertFragment(true);
                handler.setPasteMode(pasteMode);
                ActionMap2 actions = editor != null ? editor.getEditorActions() : new ActionMap2();
                actions.getStyleLoader().load(new ByteArrayInputStream(bytes), handler);
                if (atEnd) {
                    doc.remove(doc.getLength() - 1, 1);
                }
                if (sectionInsert && doc.getLength() > before) {
                    endSection(doc, margin + doc.getLength() - before);
                }
            } finally {
                doc.endUpdate();
            }
            int added = doc.getLength() - before;
            if (editor != null) {
                if (autoSelect && added > 0) {
                    editor.select(margin, margin + added);
                }
                editor.repaint();
            }
        }

        /**
         * Ends the section at the offset: what follows it goes into a new section with the
         * section's attributes.
         */
        private static void endSection(XMLDocument doc, int offset) {
            Element section = doc.getSection(offset);
            java.util.List<StoryFragment> specs = new java.util.ArrayList<StoryFragment>();
            for (Element e = doc.getCharacterElement(offset).getParent(); e != null; e = e.getParent()) {
                specs.add(new StoryFragment(null, StoryFragment.END_TAG));
                if (e == section) {
                    break;
                }
            }
            specs.add(new StoryFragment(section.getAttributes().copy(), StoryFragment.START_TAG));
            doc.insert(offset, specs.toArray(new StoryFragment[specs.size()]));
        }
    }
}
