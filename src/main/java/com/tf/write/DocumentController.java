package com.tf.write;

import com.tf.common.manager.ProductStrings;
import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.DocumentKit;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.DocumentModel;
import com.tf.write.model.EditableDocument;
import com.tf.write.model.StyleManager;
import com.tf.write.model.field.HyperlinkField;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.util.FileRequest;
import com.tf.write.util.FileUtil;
import com.tf.write.viewer.ui.ProgressListener;
import com.tf.writefilter.FilterListener;
import com.tf.writefilter.xmlmodel.Importer;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;
import javax.swing.undo.UndoManager;

/**
 * The document open in a window: its editor and pane, its file (path, request, read-only or
 * untitled), the lock held while it is written, and its undo history. A window has one for its
 * whole life, and it is the window's controller too (its current document is itself).
 * <p>
 * {@link #load(String)} reads the file: WordML XML through the editor's kit, the other formats
 * the program writes (doc, rtf, htm, html, docx, hwp) through an importer of
 * {@link ImporterFactory}; no path gives a new untitled document.
 */
public class DocumentController extends ViewModel implements DocumentHolder {

    /** The document a new untitled document starts from. */
    public static final String BLANK_DOCUMENT = "/com/tf/write/resource/Blank.xml";

    /** Numbers the untitled documents of the session: Document1, Document2 ... */
    private static final AtomicInteger UNTITLED_COUNT = new AtomicInteger();

    private final WriteWindow window;

    private final DocumentEditor editor;

    private final DocumentPanel panel;

    private final ReentrantLock writeLock = new ReentrantLock();

    private String filePath;

    private FileRequest fileRequest;

    private boolean untitled;

    private boolean readOnly;

    private FilterListener listener;

    public DocumentController(WriteWindow window) {
        this.window = window;
        this.editor = new DocumentEditor();
        this.panel = new DocumentPanel(this, editor);
        // the caret's moves close the undo groups of typing, and the window's controls follow them
        editor.addModelListener(panel.getRecorder());
        editor.addModelListener(window);
    }

    /**
     * Reads the document at path into the editor, or a new untitled document for a null path.
     * A file that cannot be read is reported to the user.
     *
     * @return true when the document was read
     */
    public boolean load(String path) {
        try {
            if (path == null) {
                Document blank = readXml(DocumentController.class.getResourceAsStream(BLANK_DOCUMENT));
                // the styles a new document starts with are the template's: built in
                blank.getStyleManager().applyBuiltInStyles(blank);
                install(blank);
                setFilePath(ResourceLoader.getString("IDS_UNTITLED") + UNTITLED_COUNT.incrementAndGet());
                untitled = true;
            } else {
                File file = new File(path).getAbsoluteFile();
                Document document = isXml(file) ? readXml(reading(new FileInputStream(file), file.length()))
                        : importFile(file);
                if (document == null) {
                    report(path, null);
                    return false;
                }
                // relative hyperlinks of the document start from its directory
                document.putProperty(HyperlinkField.BASE_DIRECTORY, file.getParentFile());
                install(document);
                setFilePath(file.getPath());
                untitled = false;
            }
            setModified(false, false);
            discardEdits();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            report(path, e instanceof IOException ? e.getMessage() : null);
            return false;
        }
    }

    /**
     * The stream, telling the status bar's progress listener (in debug mode the memory monitor's
     * bar) how much of its length it has read.
     */
    private InputStream reading(InputStream in, long length) {
        final ProgressListener progress = window.getViewerControl().getProgressListener();
        if (progress == null) {
            return in;
        }
        progress.setRange(0, (int) Math.min(length, Integer.MAX_VALUE), 0, 100);
        return new FilterInputStream(in) {
            private int position;

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                int n = super.read(b, off, len);
                progress.setProgress(position += Math.max(n, 0));
                return n;
            }
        };
    }

    /**
     * True for a WordML file: the extension xml, or any other extension the importers do not
     * take when the file starts as XML.
     */
    private static boolean isXml(File file) throws IOException {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".xml")) {
            return true;
        }
        if (importerOf(file) != null) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            int c;
            do {
                c = in.read();
            } while (c == 0xEF || c == 0xBB || c == 0xBF || Character.isWhitespace(c));
            return c == '<';
        }
    }

    /**
     * Reads WordML from the stream into a new document of the editor's kit.
     */
    private Document readXml(InputStream stream) throws Exception {
        DocumentKit kit = editor.getEditorKit();
        Document document = (Document) kit.createDefaultDocument();
        try (InputStream in = new BufferedInputStream(stream)) {
            kit.read(in, document, 0);
        }
        return document;
    }

    /**
     * The ImporterFactory method for the file's format, by its extension (a .doc holding RTF, as
     * the program writes it, is RTF), or null for a format no importer takes.
     */
    private static String importerOf(File file) throws IOException {
        String name = file.getName().toLowerCase();
        if (name.endsWith(".doc")) {
            byte[] head = new byte[5];
            try (InputStream in = new FileInputStream(file)) {
                int n = in.read(head);
                return n == 5 && new String(head, "ISO-8859-1").equals("{\\rtf") ? "rtf" : "doc";
            }
        }
        for (String extension : new String[] {"rtf", "docx", "hwp"}) {
            if (name.endsWith("." + extension)) {
                return extension;
            }
        }
        if (name.endsWith(".htm") || name.endsWith(".html")) {
            return "html";
        }
        return null;
    }

    /**
     * Reads a file of another format through its importer.
     *
     * @return the document, or null when the format cannot be opened
     */
    private Document importFile(File file) throws Exception {
        String format = importerOf(file);
        if (format == null) {
            return null;
        }
        Importer importer;
        if (format.equals("rtf")) {
            importer = ImporterFactory.createRtfImporter();
        } else if (format.equals("doc")) {
            importer = ImporterFactory.createWordImporter();
        } else if (format.equals("html")) {
            importer = ImporterFactory.createHtmlImporter();
        } else if (format.equals("docx")) {
            importer = ImporterFactory.createDocxImporter();
        } else {
            importer = ImporterFactory.createHwpImporter();
        }
        return readImported(importer, file);
    }

    /**
     * Reads the file through the importer, which gives it as WordML, into a new document.
     */
    private Document readImported(Importer importer, File file) throws Exception {
        ByteArrayOutputStream wordML = new ByteArrayOutputStream();
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            importer.read(in, wordML);
        }
        return readXml(new ByteArrayInputStream(wordML.toByteArray()));
    }

    /** Tells the user that the file cannot be opened, and why when the detail says it. */
    private void report(String path, String detail) {
        String message = ResourceLoader.getString("IDMS_IMPORT_ERROR_SPECIFIED_FILE") + "\n" + FileUtil.getDisplayPath(path)
                + (detail != null ? "\n" + detail : "");
        JOptionPane.showMessageDialog(window instanceof Component ? (Component) window : null, message,
                ProductStrings.get("@@TFWRITE@@"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows the document in the editor; its edits go to the undo history from now on.
     */
    private void install(Document document) {
        Object old = editor.getDocument();
        if (old instanceof EditableDocument) {
            ((EditableDocument) old).removeUndoableEditListener(panel.getRecorder());
            ((EditableDocument) old).removeDocumentListener(window);
        }
        if (old instanceof Document) {
            listenToStyles(((Document) old).getStyleManager(), false);
        }
        editor.setDocument(document);
        document.addUndoableEditListener(panel.getRecorder());
        document.addDocumentListener(window);
        listenToStyles(document.getStyleManager(), true);
    }

    /**
     * Adds the window's style boxes to the listeners of the styles the document lists, so a style
     * the user adds shows in them, or removes them.
     */
    private void listenToStyles(StyleManager styles, boolean listen) {
        JComboBox[] boxes = window != null ? window.getStyleCombos() : null;
        for (int i = 0; boxes != null && i < boxes.length; i++) {
            if (boxes[i] instanceof ChangeListener) {
                if (listen) {
                    styles.addChangeListener((ChangeListener) boxes[i]);
                } else {
                    styles.removeChangeListener((ChangeListener) boxes[i]);
                }
            }
        }
    }

    // ---------------------------------------------------------------- the window's controller

    /** This document: a window's controller is its document. */
    public DocumentController getDocumentController() {
        return this;
    }

    public WriteWindow getWindow() {
        return window;
    }

    /** The pane that shows the document. */
    public DocumentPanel getPanel() {
        return panel;
    }

    // ---------------------------------------------------------------- editor and document

    public DocumentEditor getEditor() {
        return editor;
    }

    /** The editor, as {@link #getEditor()}. */
    public DocumentEditor getDocumentEditor() {
        return editor;
    }

    /** The editor, as {@link #getEditor()}. */
    public DocumentEditor getEditorView() {
        return editor;
    }

    /** The editor, as {@link #getEditor()}. */
    public DocumentEditor getDocumentModel() {
        return editor;
    }

    /** The document shown (an {@link EditableDocument}). */
    public DocumentLimits getDocument() {
        return editor.getDocument();
    }

    public void setDocument(DocumentLimits document) {
        install((Document) document);
    }

    /** The document as the styles see it. */
    public DocumentModel getModel() {
        return (DocumentModel) editor.getDocument();
    }

    /** The name of the document's file. */
    public String getTitle() {
        return FileUtil.getFileName(filePath);
    }

    public void setListener(FilterListener listener) {
        this.listener = listener;
    }

    public FilterListener getListener() {
        return listener;
    }

    /** Lays the document out again and repaints it; the window's modified mark follows the document. */
    public void refresh() {
        editor.revalidate();
        editor.repaint();
        Object d = getDocument();
        if (d instanceof EditableDocument) {
            window.setModified(((EditableDocument) d).isModified());
        }
    }

    /** Lays the document out again and repaints it, as {@link #refresh()}. */
    public void refreshView() {
        refresh();
    }

    // ---------------------------------------------------------------- file

    public String getFilePath() {
        return filePath;
    }

    /**
     * Sets the document's file; its request is made anew, with the type of the file's extension,
     * and the file tells whether the document is read-only.
     */
    public void setFilePath(String path) {
        this.filePath = path;
        this.fileRequest = new FileRequest(path);
        this.readOnly = FileUtil.isReadOnly(path);
    }

    /** The document's file and the type it is written in. */
    public FileRequest getFileRequest() {
        return fileRequest;
    }

    /** True for a new document that has no file yet. */
    public boolean isUntitled() {
        return untitled;
    }

    public void setUntitled(boolean untitled) {
        this.untitled = untitled;
    }

    /** A new document with no file yet, as {@link #isUntitled()}. */
    public boolean isNewDocument() {
        return untitled;
    }

    /** True when the document's file could not be written when it was opened or saved. */
    public boolean isReadOnly() {
        return readOnly;
    }

    /** The lock held while the document is written (see FileUtil.beginWrite). */
    public Object getWriteLock() {
        return writeLock;
    }

    /**
     * Sets the modified state of the document and the modified mark of the window.
     */
    public void setModified(boolean document, boolean ui) {
        Object d = getDocument();
        if (d instanceof EditableDocument) {
            ((EditableDocument) d).setModified(document);
        }
        window.setModified(ui);
    }

    // ---------------------------------------------------------------- undo

    /** Forgets the edits made so far: what opening a document changes is no edit to undo. */
    public void discardEdits() {
        DocumentPanel.getUndoManager(panel).discardAllEdits();
        DocumentPanel.updateUndoState(panel);
    }

    public boolean canUndo() {
        return DocumentPanel.getUndoManager(panel).canUndo();
    }

    public void undo() {
        UndoManager manager = DocumentPanel.getUndoManager(panel);
        if (manager.canUndo()) {
            manager.undo();
        }
        DocumentPanel.updateUndoState(panel);
    }

    public boolean canRedo() {
        return DocumentPanel.getUndoManager(panel).canRedo();
    }

    public void redo() {
        UndoManager manager = DocumentPanel.getUndoManager(panel);
        if (manager.canRedo()) {
            manager.redo();
        }
        DocumentPanel.updateUndoState(panel);
    }
}
