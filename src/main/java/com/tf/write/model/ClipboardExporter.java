package com.tf.write.model;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

import com.tf.write.ExporterFactory;
import com.tf.write.TableInsertState;
import com.tf.write.WriteState;
import com.tf.write.export.ExportException;

/**
 * Copies the selection of an editor to the clipboard and pastes the clipboard into an editor.
 * The clipboard gets the selected text as plain text, as WordML (written by the WordML writer)
 * and, for pasting in this program, as the fragment of elements it is made of. A paste takes the
 * richest of them: the fragment, else WordML read by the document's reader, else plain text.
 */
public class ClipboardExporter {

    /** the type of the selection as elements, for pasting in this program */
    public static final DataFlavor FRAGMENT_FLAVOR = createFragmentFlavor();

    /** the MIME type of WordML */
    public static final String WORDML_TYPE = "application/xml";

    /** the clipboard used where the system's cannot be reached (no display, no permission) */
    private static Clipboard localClipboard;

    private ClipboardExporter() {
    }

    private static DataFlavor createFragmentFlavor() {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=" + Fragment.class.getName(),
                    "document fragment", ClipboardExporter.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The system clipboard, or a clipboard of this program when the system's cannot be reached.
     */
    public static synchronized Clipboard getClipboard(Component c) {
        try {
            return c.getToolkit().getSystemClipboard();
        } catch (HeadlessException e) {
            // no display: the program's own clipboard
        } catch (SecurityException e) {
            // no permission: the program's own clipboard
        }
        if (localClipboard == null) {
            localClipboard = new Clipboard("write");
        }
        return localClipboard;
    }

    /**
     * Puts the editor's selection on the clipboard, and tells WriteState what it holds.
     *
     * @throws IOException when the selection cannot be written
     * @throws ExportException when the WordML writer fails
     */
    public static void copySelection(DocumentEditor editor) throws IOException, ExportException {
        int p0 = editor.getSelectionStart();
        int p1 = editor.getSelectionEnd();
        if (p0 == p1) {
            return;
        }
        getClipboard(editor).setContents(new Selection(editor, p0, p1), null);
        // the clipboard holds a copy of this program, and whether it is one table
        WriteState.getInstance().setFromWrite(true);
        WriteState.getInstance().setOneTableCopy(TableInsertState.analyze(editor.getWindow()).isSingleTableCopy());
    }

    /**
     * Replaces the editor's selection with the clipboard's content. Returns false when the
     * clipboard holds nothing that can be pasted.
     */
    public static boolean paste(DocumentEditor editor) {
        Transferable t = getClipboard(editor).getContents(null);
        if (t == null) {
            return false;
        }
        try {
            if (t.isDataFlavorSupported(FRAGMENT_FLAVOR)) {
                Fragment fragment = (Fragment) t.getTransferData(FRAGMENT_FLAVOR);
                replaceSelection(editor, fragment.specs, fragment.styles);
                return true;
            }
            DataFlavor wordml = findFlavor(t, WORDML_TYPE);
            if (wordml != null) {
                try {
                    Document source = read(((String) t.getTransferData(wordml)).getBytes("UTF-8"));
                    replaceSelection(editor, extract(source, 0, source.getLength()), source.getStyleSheet());
                    return true;
                } catch (SAXException e) {
                    // not readable as WordML: the plain text below
                } catch (RuntimeException e) {
                    // not readable as WordML: the plain text below
                }
            }
            if (t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                editor.replaceSelection((String) t.getTransferData(DataFlavor.stringFlavor));
                return true;
            }
        } catch (UnsupportedFlavorException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    private static DataFlavor findFlavor(Transferable t, String mimeType) {
        DataFlavor[] flavors = t.getTransferDataFlavors();
        for (int i = 0; i < flavors.length; i++) {
            if (flavors[i].isMimeTypeEqual(mimeType) && flavors[i].getRepresentationClass() == String.class) {
                return flavors[i];
            }
        }
        return null;
    }

    /**
     * Reads a WordML document into a new document.
     */
    static Document read(byte[] wordml) throws IOException, SAXException {
        Document doc = new Document(new DocumentStyles());
        XMLReader.read(new ByteArrayInputStream(wordml), doc);
        return doc;
    }

    /**
     * Replaces the selection of the editor with the fragment, in one undo step; the caret ends
     * behind the fragment.
     */
    static void replaceSelection(DocumentEditor editor, StoryFragment[] specs, StyleSheet styles) {
        Document doc = editor.getDocument();
        if (!editor.isEditable() || !editor.isEnabled()) {
            javax.swing.UIManager.getLookAndFeel().provideErrorFeedback(editor);
            return;
        }
        int p0 = editor.getSelectionStart();
        int p1 = editor.getSelectionEnd();
        if (styles != doc.getStyleSheet()) {
            specs = restyle(specs, doc.getStyleSheet());
        }
        doc.beginUpdate(editor.getCaretPosition());
        try {
            if (p1 > p0) {
                EditorAction.beforeRemove(editor, p0, p1 - p0);
                doc.remove(p0, p1 - p0);
            }
            doc.insert(p0, beforeTable(doc, p0, specs));
        } finally {
            doc.endUpdate();
        }
        editor.repaint();
    }

    /**
     * A fragment that starts with a table goes between paragraphs: the paragraph at the offset is
     * closed there first, the part before the offset with a mark of its own.
     */
    private static StoryFragment[] beforeTable(XMLDocument doc, int offset, StoryFragment[] specs) {
        if (specs.length == 0 || specs[0].getType() != StoryFragment.START_TAG
                || ModelUtil.getTag(specs[0].getStory()) != XML.Tag.TABLE) {
            return specs;
        }
        Element para = doc.getParagraphElement(offset);
        List<StoryFragment> result = new ArrayList<StoryFragment>();
        if (offset > para.getStart()) {
            AttributeSet2 run = doc.getCharacterElement(offset - 1).getAttributes().copy();
            result.add(new StoryFragment(run, StoryFragment.CONTENT, new char[] {'\n'}, 1, offset));
        }
        for (Element e = doc.getCharacterElement(offset).getParent(); e != null; e = e.getParent()) {
            result.add(new StoryFragment(null, StoryFragment.END_TAG));
            if (e == para) {
                break;
            }
        }
        result.addAll(java.util.Arrays.asList(specs));
        return result.toArray(new StoryFragment[result.size()]);
    }

    /**
     * The fragment with the styles its elements resolve through taken from the sheet, where the
     * sheet has a style of the same id or name.
     */
    private static StoryFragment[] restyle(StoryFragment[] specs, StyleSheet sheet) {
        StoryFragment[] result = new StoryFragment[specs.length];
        for (int i = 0; i < specs.length; i++) {
            AttributeSet2 a = specs[i].getStory();
            if (a != null && a.getAttribute(ModelUtil.PARENT_STYLE) instanceof Properties) {
                Properties style = (Properties) a.getAttribute(ModelUtil.PARENT_STYLE);
                Properties local = style.getStyleId() != null ? sheet.getStyle(style.getStyleId()) : null;
                if (local == null && style.getName() != null) {
                    local = sheet.getStyleByName(style.getName());
                }
                if (local != null) {
                    AttributeSetWrapper b = new AttributeSetWrapper(a);
                    b.addAttribute(ModelUtil.PARENT_STYLE, local);
                    a = b;
                }
            }
            result[i] = new StoryFragment(a, specs[i].getType(), specs[i].getText(), specs[i].getLength(),
                    specs[i].getOffset());
        }
        return result;
    }

    // ---------------------------------------------------------------- the fragment of a range

    /**
     * The elements from p0 to p1 as a fragment for XMLDocument.insert: the text of the first
     * paragraph goes into the paragraph at the insertion point, and ends it when its end is
     * copied; the following paragraphs and tables come whole, and the last paragraph, when it is
     * copied in part, joins the text after the insertion point. Sections give their paragraphs
     * only; a table copied in part gives the cells copied, whole, in their rows and table.
     */
    public static StoryFragment[] extract(XMLDocument doc, int p0, int p1) {
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        p0 = Math.max(0, p0);
        p1 = Math.min(p1, doc.getLength() + 1);
        if (p0 < p1) {
            Element first = doc.getParagraphElement(p0);
            visit(doc, doc.getRootElement(), p0, p1, first, specs);
        }
        return specs.toArray(new StoryFragment[specs.size()]);
    }

    private static void visit(XMLDocument doc, Element e, int p0, int p1, Element first,
            List<StoryFragment> specs) {
        for (Element c : overlapping(e, p0, p1)) {
            if (c.isLeaf()) {
                content(doc, c, p0, p1, specs);
            } else if (isParagraph(c)) {
                paragraph(doc, c, p0, p1, first, specs);
            } else if (c.getStart() >= p0 && c.getEnd() <= p1 && !isSection(c)) {
                whole(doc, c, specs);
            } else if (ModelUtil.getTag(c.getAttributes()) == XML.Tag.TABLE && !inOneCell(c, p0, p1)) {
                specs.add(new StoryFragment(c.getAttributes().copy(), StoryFragment.START_TAG));
                for (Element row : overlapping(c, p0, p1)) {
                    specs.add(new StoryFragment(row.getAttributes().copy(), StoryFragment.START_TAG));
                    List<Element> cells = overlapping(row, p0, p1);
                    cells.remove(row.getChild(row.getChildCount() - 1));
                    cells.add(row.getChild(row.getChildCount() - 1));
                    for (Element cell : cells) {
                        whole(doc, cell, specs);
                    }
                    specs.add(new StoryFragment(null, StoryFragment.END_TAG));
                }
                specs.add(new StoryFragment(null, StoryFragment.END_TAG));
            } else {
                visit(doc, c, p0, p1, first, specs);
            }
        }
    }

    private static void paragraph(XMLDocument doc, Element p, int p0, int p1, Element first,
            List<StoryFragment> specs) {
        if (p != first) {
            specs.add(new StoryFragment(p.getAttributes().copy(), StoryFragment.START_TAG));
        }
        for (Element c : overlapping(p, p0, p1)) {
            if (c.isLeaf()) {
                content(doc, c, p0, p1, specs);
            } else if (c.getStart() >= p0 && c.getEnd() <= p1) {
                whole(doc, c, specs);
            } else {
                leaves(doc, c, p0, p1, specs);
            }
        }
        if (p.getEnd() <= p1) {
            specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        }
    }

    /**
     * Whether p0 to p1 lies in one cell of the table.
     */
    private static boolean inOneCell(Element table, int p0, int p1) {
        if (p0 < table.getStart()) {
            return false;
        }
        Element row = table.getChild(table.getChildOffset(p0));
        Element cell = row.getChild(row.getChildOffset(p0));
        return p1 <= cell.getEnd();
    }

    /**
     * The runs of a branch that is copied in part, without the branch.
     */
    private static void leaves(XMLDocument doc, Element e, int p0, int p1, List<StoryFragment> specs) {
        for (Element c : overlapping(e, p0, p1)) {
            if (c.isLeaf()) {
                content(doc, c, p0, p1, specs);
            } else {
                leaves(doc, c, p0, p1, specs);
            }
        }
    }

    /**
     * The children of an element that overlap p0 to p1.
     */
    private static List<Element> overlapping(Element e, int p0, int p1) {
        List<Element> children = new ArrayList<Element>();
        for (int i = 0; i < e.getChildCount(); i++) {
            Element c = e.getChild(i);
            if (c.getEnd() > p0 && c.getStart() < p1) {
                children.add(c);
            }
        }
        return children;
    }

    private static void whole(XMLDocument doc, Element e, List<StoryFragment> specs) {
        if (e.isLeaf()) {
            content(doc, e, e.getStart(), e.getEnd(), specs);
            return;
        }
        specs.add(new StoryFragment(e.getAttributes().copy(), StoryFragment.START_TAG));
        for (int i = 0; i < e.getChildCount(); i++) {
            whole(doc, e.getChild(i), specs);
        }
        specs.add(new StoryFragment(null, StoryFragment.END_TAG));
    }

    private static void content(XMLDocument doc, Element run, int p0, int p1, List<StoryFragment> specs) {
        int start = Math.max(run.getStart(), p0);
        int end = Math.min(run.getEnd(), p1);
        if (end > start) {
            char[] text = doc.getText(start, end - start).toCharArray();
            specs.add(new StoryFragment(run.getAttributes().copy(), StoryFragment.CONTENT, text, text.length,
                    start));
        }
    }

    private static boolean isParagraph(Element e) {
        return ModelUtil.getTag(e.getAttributes()) == XML.Tag.PARAGRAPH;
    }

    private static boolean isSection(Element e) {
        XML.Tag tag = ModelUtil.getTag(e.getAttributes());
        return tag == XML.Tag.SECTION || tag == XML.Tag.EDITOR_CONTEXT;
    }

    // ---------------------------------------------------------------- WordML of a range

    /**
     * The range of the document as a WordML document, written by the WordML writer.
     *
     * @throws ExportException when there is no WordML writer
     */
    public static byte[] toWordML(XMLDocument doc, int p0, int p1) throws IOException, ExportException {
        XMLDocument source = doc;
        if (p0 > 0 || p1 < doc.getLength()) {
            source = new Document(doc.getStyleSheet());
            source.insert(0, extract(doc, p0, p1));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SegmentFilter writer = ExporterFactory.createXmlWriter(out, source, null);
        if (writer == null) {
            throw new ExportException("No WordML writer");
        }
        writer.write();
        return out.toByteArray();
    }

    /**
     * The range of a document in the forms the clipboard offers: the elements, WordML and plain
     * text.
     */
    static class Selection extends TextTransferable {

        private final Fragment fragment;

        Selection(DocumentEditor editor, int p0, int p1) {
            super(editor, p0, p1);
            XMLDocument doc = editor.getDocument();
            fragment = new Fragment(extract(doc, p0, p1), doc.getStyleSheet());
        }

        protected DataFlavor[] getRicherFlavors() {
            DataFlavor[] richer = super.getRicherFlavors();
            int n = richer != null ? richer.length : 0;
            DataFlavor[] all = new DataFlavor[n + 1];
            all[0] = FRAGMENT_FLAVOR;
            if (n > 0) {
                System.arraycopy(richer, 0, all, 1, n);
            }
            return all;
        }

        protected Object getRicherData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (FRAGMENT_FLAVOR.equals(flavor)) {
                return fragment;
            }
            return super.getRicherData(flavor);
        }
    }

    /**
     * A copied range as elements, with the style sheet they resolve through.
     */
    public static class Fragment {

        final StoryFragment[] specs;

        final StyleSheet styles;

        Fragment(StoryFragment[] specs, StyleSheet styles) {
            this.specs = specs;
            this.styles = styles;
        }

        public StoryFragment[] getSpecs() {
            return specs;
        }

        /**
         * The text of the fragment.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < specs.length; i++) {
                if (specs[i].getType() == StoryFragment.CONTENT) {
                    sb.append(specs[i].getText(), 0, specs[i].getLength());
                }
            }
            return sb.toString();
        }
    }
}
