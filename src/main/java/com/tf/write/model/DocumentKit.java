package com.tf.write.model;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.xml.sax.SAXException;

import com.tf.write.export.ExportException;

/**
 * The kit of the WordML documents (the role of Swing's StyledEditorKit): it makes documents and
 * carets, reads and writes WordML, and gives the editing actions with the keys they are bound
 * to. An editor has a kit of its own, which knows the editor (attach).
 */
public class DocumentKit extends DocumentModel2 {

    /** the MIME type of the documents */
    public static final String CONTENT_TYPE = "application/xml";

    private DocumentEditor editor;

    /** the editor the actions that take it from the kit run in */
    private final ActionContext context = new ActionContext(null);

    private Action[] actions;

    private Map<String, Action> actionTable;

    private ActionMap2 editorActions;

    private Action defaultAction;

    public String getKind() {
        return CONTENT_TYPE;
    }

    /**
     * The style sheet new documents of the kit start with.
     */
    public DocumentStyles getStyleSheet() {
        return new DocumentStyles();
    }

    /**
     * A new empty document.
     */
    public DocumentLimits createContext(ContextSource host) {
        return createDefaultDocument();
    }

    public DocumentLimits createDefaultDocument() {
        return new Document(getStyleSheet());
    }

    /**
     * A new caret for an editor of the kit.
     */
    public EditorView getView() {
        return createCaret();
    }

    public ContentBlock createCaret() {
        return new ContentBlock();
    }

    /**
     * The factory of the views of the documents.
     */
    public ViewFactory getViewFactory() {
        return new ViewFactoryImpl();
    }

    public void attach(DocumentEditor editor) {
        this.editor = editor;
        context.editor = editor;
        getEditorActions().put("ScrollToCaretAction", new ScrollToCaretAction(editor.getRenderer()));
    }

    public void detach(DocumentEditor editor) {
        if (this.editor == editor) {
            this.editor = null;
            context.editor = null;
        }
    }

    /**
     * The attributes typed text takes in the editor of the kit.
     */
    public AttributeSet getInputAttributes() {
        return editor != null ? editor.getInputAttributes() : new AttributeSetWrapper();
    }

    // ---------------------------------------------------------------- reading and writing

    /**
     * Reads a WordML document into the document, replacing what it holds when pos is 0, or
     * inserting its content at pos otherwise.
     */
    public void read(InputStream in, DocumentLimits doc, int pos) throws IOException, DocumentException,
            SAXException {
        XMLDocument target = (XMLDocument) doc;
        if (pos <= 0) {
            XMLReader.read(in, target);
            return;
        }
        XMLDocument source = new Document(new DocumentStyles());
        XMLReader.read(in, source);
        target.insert(pos, ClipboardExporter.extract(source, 0, source.getLength()));
    }

    public void read(Reader in, DocumentLimits doc, int pos) throws IOException, DocumentException {
        StringBuffer sb = new StringBuffer();
        char[] buf = new char[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            sb.append(buf, 0, n);
        }
        try {
            read(new ByteArrayInputStream(sb.toString().getBytes("UTF-8")), doc, pos);
        } catch (SAXException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * Writes the range of the document as WordML (the whole document as it is, a part as a
     * document of its own).
     */
    public void write(OutputStream out, DocumentLimits doc, int posStart, int posEnd) throws IOException,
            DocumentException {
        try {
            out.write(ClipboardExporter.toWordML((XMLDocument) doc, posStart, posEnd));
        } catch (ExportException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    public void write(Writer out, DocumentLimits doc, int posStart, int posEnd) throws IOException,
            DocumentException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        write(bytes, doc, posStart, posEnd);
        out.write(bytes.toString("UTF-8"));
    }

    // ---------------------------------------------------------------- actions

    /**
     * The editing actions; the keymap binds keys to them by their names.
     */
    public Action[] getActions() {
        if (actions == null) {
            actions = createActions();
        }
        return actions.clone();
    }

    private Action[] createActions() {
        return new Action[] {
            new InsertBreakAction(),
            new InsertTabAction(),
            new InsertSoftBreakAction(),
            new InsertPageBreakAction(),
            new DeletePreviousAction(),
            new DeletePreviousWordAction("delete-previous-word"),
            new DeleteNextAction("delete-next", false),
            new DeleteNextAction("delete-next-word", true),
            new ToggleFormatAction("insert-mode", true),
            new ToggleFormatAction("overwrite-mode", false),
            new ToggleFormatAction2("caret-backward", false, 3),
            new ToggleFormatAction2("caret-forward", false, 5),
            new ToggleFormatAction2("caret-up", false, 1),
            new ToggleFormatAction2("caret-down", false, 7),
            new ToggleFormatAction2("caret-previous-word", true, 3),
            new ToggleFormatAction2("caret-next-word", true, 5),
            new ToggleFormatAction2("caret-previous-paragraph", true, 1),
            new ToggleFormatAction2("caret-next-paragraph", true, 7),
            new LineEdgeAction("caret-begin-line", true),
            new LineEdgeAction("caret-end-line", false),
            new DocumentEdgeAction("caret-begin", true),
            new DocumentEdgeAction("caret-end", false),
            new SetFlagAction("caret-begin-paragraph", false),
            new SetFlagAction("selection-begin-paragraph", true),
            new CaretMoveAction("caret-end-paragraph", false),
            new CaretMoveAction("selection-end-paragraph", true),
            new ToggleAction("caret-begin-word", false),
            new ToggleAction("selection-begin-word", true),
            new PageScrollAction("page-up", -1, false),
            new PageScrollAction("page-down", 1, false),
            new PageScrollAction("selection-page-up", -1, true),
            new PageScrollAction("selection-page-down", 1, true),
            new MoveCaretAction("page-left", true, false),
            new MoveCaretAction("page-right", false, false),
            new ScrollToPageAction("previous-page", false),
            new ScrollToPageAction("next-page", true),
            new SelectAllAction(),
            new SelectParagraphAction(),
            new ElementDispatchAction("select-container", false),
            new ElementDispatchAction("caret-past-container", true),
            new InsertParaAction(),
            new UnselectAction(),
            new BoldAction(),
            new UnderlineAction(),
            new SuperscriptAction(),
            new SubScriptAction(),
            new FontColorAction(Color.black),
            new FieldUpdateAction("field-update"),
            new FieldUnlinkAction(),
            new GoToNextFieldAction(),
            new GoToPreviousFieldAction(),
            new InsertDefaultFootnoteAction(),
            new InsertDefaultEndNoteAction(),
            new CopyAction(),
            new CutAction(),
            new PasteAction(),
            new SuggestAction(),
            new CommandRunAction("Undo"),
            new CommandRunAction("Redo"),
            new ToggleOrientationAction(),
            new SetWritableAction(),
            new DumpModelAction(),
            new DisablingActionWrapper(context, new InsertShapeAction2()),
            new DisablingActionWrapper(context, new InsertBlankImageAction()),
            new InsertStyleAction(),
            new ModifierToggleAction("extend-selection-on", true),
            new ModifierToggleAction("extend-selection-off", false),
        };
    }

    /**
     * The action typed characters without a binding of their own run: it inserts them.
     */
    public Action getDefaultAction() {
        if (defaultAction == null) {
            defaultAction = new DefaultKeyTypedAction();
        }
        return defaultAction;
    }

    /**
     * The actions by name, and under the names the commands look them up by: "CharColor" the
     * font colour action, "Cut" the cut action, "Suggest" the spelling suggestion.
     */
    public Map<String, Action> getActionTable() {
        if (actionTable == null) {
            actionTable = new LinkedHashMap<String, Action>();
            Action[] all = getActions();
            for (int i = 0; i < all.length; i++) {
                actionTable.put((String) all[i].getValue(Action.NAME), all[i]);
            }
            actionTable.put("insert-content", getDefaultAction());
            actionTable.put("CharColor", find("font-color"));
            actionTable.put("Cut", find("xml-cutaction"));
        }
        return actionTable;
    }

    private Action find(String name) {
        Action[] all = getActions();
        for (int i = 0; i < all.length; i++) {
            if (name.equals(all[i].getValue(Action.NAME))) {
                return all[i];
            }
        }
        return null;
    }

    /**
     * The actions the commands run: every action under its name, and under the keys the
     * commands look them up by. Several actions have a name that is not their key, so they are
     * put by key.
     */
    public ActionMap2 getEditorActions() {
        if (editorActions == null) {
            Map<String, Action> table = getActionTable();
            editorActions = new ActionMap2();
            for (Map.Entry<String, Action> entry : table.entrySet()) {
                editorActions.put(entry.getKey(), entry.getValue());
            }
            editorActions.put("Copy", table.get("Copy"));
            editorActions.put("Cut", table.get("Cut"));
            editorActions.put("Paste", table.get("Paste"));
            editorActions.put("FieldUnlink", table.get("FieldUnlink"));
            editorActions.put("InsertFootnote", new InsertFootnoteAction());
            editorActions.put("ChangeFootnote", new WriterEditorAction());
            editorActions.put("SplitTable", new SplitTableAction());
            editorActions.put("InsertTable", new TableInsertAction());
            editorActions.put("SelectTable", new SelectTableAction());
            editorActions.put("DeleteSelectionAction", new DeleteSelectionAction());
            editorActions.put("Undo", table.get("Undo"));
            editorActions.put("Redo", table.get("Redo"));
        }
        return editorActions;
    }

    /**
     * The keys of the editor and the names of the actions they run. Shift with a caret movement
     * extends the selection (the movements read the modifiers).
     */
    public ActionTarget.KeyBinding[] getKeyBindings() {
        int ctrl = InputEvent.CTRL_DOWN_MASK;
        int shift = InputEvent.SHIFT_DOWN_MASK;
        int alt = InputEvent.ALT_DOWN_MASK;
        Object[][] keys = {
            {KeyEvent.VK_ENTER, 0, "insert-break"},
            {KeyEvent.VK_ENTER, shift, "insertSoftBreakAction"},
            {KeyEvent.VK_ENTER, ctrl, "insertPagetBreakAction"},
            {KeyEvent.VK_TAB, 0, "insert-tab"},
            {KeyEvent.VK_BACK_SPACE, 0, "delete-previous"},
            {KeyEvent.VK_BACK_SPACE, shift, "delete-previous"},
            {KeyEvent.VK_BACK_SPACE, ctrl, "delete-previous-word"},
            {KeyEvent.VK_DELETE, 0, "delete-next"},
            {KeyEvent.VK_DELETE, ctrl, "delete-next-word"},
            {KeyEvent.VK_INSERT, 0, "overwrite-mode"},
            {KeyEvent.VK_LEFT, 0, "caret-backward"},
            {KeyEvent.VK_RIGHT, 0, "caret-forward"},
            {KeyEvent.VK_UP, 0, "caret-up"},
            {KeyEvent.VK_DOWN, 0, "caret-down"},
            {KeyEvent.VK_KP_LEFT, 0, "caret-backward"},
            {KeyEvent.VK_KP_RIGHT, 0, "caret-forward"},
            {KeyEvent.VK_KP_UP, 0, "caret-up"},
            {KeyEvent.VK_KP_DOWN, 0, "caret-down"},
            {KeyEvent.VK_LEFT, ctrl, "caret-previous-word"},
            {KeyEvent.VK_RIGHT, ctrl, "caret-next-word"},
            {KeyEvent.VK_UP, ctrl, "caret-previous-paragraph"},
            {KeyEvent.VK_DOWN, ctrl, "caret-next-paragraph"},
            {KeyEvent.VK_HOME, 0, "caret-begin-line"},
            {KeyEvent.VK_END, 0, "caret-end-line"},
            {KeyEvent.VK_HOME, ctrl, "caret-begin"},
            {KeyEvent.VK_END, ctrl, "caret-end"},
            {KeyEvent.VK_PAGE_UP, 0, "page-up"},
            {KeyEvent.VK_PAGE_DOWN, 0, "page-down"},
            {KeyEvent.VK_PAGE_UP, shift, "selection-page-up"},
            {KeyEvent.VK_PAGE_DOWN, shift, "selection-page-down"},
            {KeyEvent.VK_PAGE_UP, ctrl, "previous-page"},
            {KeyEvent.VK_PAGE_DOWN, ctrl, "next-page"},
            {KeyEvent.VK_PAGE_UP, ctrl | alt, "page-left"},
            {KeyEvent.VK_PAGE_DOWN, ctrl | alt, "page-right"},
            {KeyEvent.VK_ESCAPE, 0, "unselect"},
            {KeyEvent.VK_A, ctrl, "select-all"},
            {KeyEvent.VK_B, ctrl, "font-bold"},
            {KeyEvent.VK_U, ctrl, "font-underline"},
            {KeyEvent.VK_EQUALS, ctrl | shift, "superSciprt"},
            {KeyEvent.VK_EQUALS, ctrl, "subScript"},
            {KeyEvent.VK_C, ctrl, "Copy"},
            {KeyEvent.VK_INSERT, ctrl, "Copy"},
            {KeyEvent.VK_X, ctrl, "xml-cutaction"},
            {KeyEvent.VK_DELETE, shift, "xml-cutaction"},
            {KeyEvent.VK_V, ctrl, "Paste"},
            {KeyEvent.VK_INSERT, shift, "Paste"},
            {KeyEvent.VK_Z, ctrl, "Undo"},
            {KeyEvent.VK_Y, ctrl, "Redo"},
            {KeyEvent.VK_F9, 0, "field-update"},
            {KeyEvent.VK_F9, ctrl | shift, "FieldUnlink"},
            {KeyEvent.VK_F11, 0, "FieldGoToNext"},
            {KeyEvent.VK_F11, shift, "FieldGoToPrevious"},
            {KeyEvent.VK_F, ctrl | alt, "InsertDefaultFootNote"},
            {KeyEvent.VK_D, ctrl | alt, "InsertDefaultEndNote"},
        };
        int[] extendable = {KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN,
            KeyEvent.VK_KP_LEFT, KeyEvent.VK_KP_RIGHT, KeyEvent.VK_KP_UP, KeyEvent.VK_KP_DOWN,
            KeyEvent.VK_HOME, KeyEvent.VK_END};
        java.util.List<ActionTarget.KeyBinding> bindings = new java.util.ArrayList<ActionTarget.KeyBinding>();
        for (int i = 0; i < keys.length; i++) {
            int code = ((Integer) keys[i][0]).intValue();
            int mods = ((Integer) keys[i][1]).intValue();
            String name = (String) keys[i][2];
            bindings.add(new ActionTarget.KeyBinding(KeyStroke.getKeyStroke(code, mods), name));
            if ((mods & shift) == 0) {
                for (int k = 0; k < extendable.length; k++) {
                    if (extendable[k] == code) {
                        bindings.add(new ActionTarget.KeyBinding(KeyStroke.getKeyStroke(code, mods | shift), name));
                    }
                }
            }
        }
        return bindings.toArray(new ActionTarget.KeyBinding[bindings.size()]);
    }

    // ---------------------------------------------------------------- the kit's own actions

    /**
     * Inserts the typed character at the caret, replacing the selection (or, in overwrite mode,
     * the character after the caret). Typed edits form the undo steps by words.
     */
    static class DefaultKeyTypedAction extends EditorAction {

        DefaultKeyTypedAction() {
            super("insert-content");
        }

        public void actionPerformed(ActionEvent e) {
            DocumentEditor editor = getEditor(e);
            if (editor == null || e == null) {
                return;
            }
            if (!editor.isEditable() || !editor.isEnabled()) {
                return;
            }
            String content = e.getActionCommand();
            int mod = e.getModifiers();
            if (content == null || content.length() == 0
                    || (mod & ActionEvent.ALT_MASK) != (mod & ActionEvent.CTRL_MASK)) {
                return;
            }
            char c = content.charAt(0);
            if (c < 0x20 || c == 0x7F) {
                return;
            }
            Document doc = editor.getDocument();
            if (editor.isOverwriteMode() && editor.getSelectionStart() == editor.getSelectionEnd()) {
                int dot = editor.getCaretPosition();
                if (dot < doc.getLength() && doc.getText(dot, 1).charAt(0) != '\n') {
                    editor.moveCaretPosition(dot + 1);
                }
            }
            doc.setEditContext(UndoUtils.typingContext(content));
            try {
                editor.replaceSelection(content);
            } finally {
                doc.setEditContext(null);
            }
        }
    }

    /**
     * Deletes the selection, or the character (the word with word) after the caret; at the end
     * of a paragraph the next paragraph joins it.
     */
    static class DeleteNextAction extends EditorAction {

        private final boolean word;

        DeleteNextAction(String name, boolean word) {
            super(name);
            this.word = word;
        }

        public void actionPerformed(ActionEvent e) {
            DocumentEditor editor = getEditableEditor(e);
            if (editor == null) {
                return;
            }
            Document doc = editor.getDocument();
            int p0 = editor.getSelectionStart();
            int p1 = editor.getSelectionEnd();
            if (p0 == p1) {
                if (p0 >= doc.getLength()) {
                    UIManager.getLookAndFeel().provideErrorFeedback(editor);
                    return;
                }
                p1 = word ? Math.max(p0 + 1, UndoUtils.nextStop(editor, p0)) : p0 + 1;
                if (!word && p1 < doc.getLength()) {
                    String pair = doc.getText(p0, 2);
                    if (Character.isHighSurrogate(pair.charAt(0)) && Character.isLowSurrogate(pair.charAt(1))) {
                        p1++;
                    }
                }
            }
            Range[] ranges = {new SelectionRange(p0, p1)};
            if (!ChangeUtil.canDelete(e, editor, false, ranges)) {
                return;
            }
            ChangeUtil.deleteRange(editor, p0, p1 - p0);
        }
    }

    /**
     * Moves the caret to a place towards the start (begin) or the end of the text; with shift the
     * selection grows.
     */
    abstract static class CaretEdgeAction extends EditorAction {

        /** whether the caret goes towards the start */
        protected final boolean begin;

        CaretEdgeAction(String name, boolean begin) {
            super(name);
            this.begin = begin;
        }

        public void actionPerformed(ActionEvent e) {
            DocumentEditor editor = getEditor(e);
            if (editor == null) {
                return;
            }
            int target = findEdge(editor);
            if ((e.getModifiers() & ActionEvent.SHIFT_MASK) != 0) {
                editor.moveCaretPosition(target);
            } else {
                editor.setCaretPosition(target);
            }
        }

        /** The place the caret goes to. */
        abstract int findEdge(DocumentEditor editor);
    }

    /**
     * Moves the caret to the start or the end of its line on the page (of its paragraph when
     * the view cannot tell the lines); with shift the selection grows.
     */
    static class LineEdgeAction extends CaretEdgeAction {

        LineEdgeAction(String name, boolean begin) {
            super(name, begin);
        }

        int findEdge(DocumentEditor editor) {
            int dot = editor.getCaretPosition();
            return begin ? UndoUtils.getLineStart(editor, dot) : UndoUtils.getLineEnd(editor, dot);
        }
    }

    /**
     * Moves the caret to the start or the end of the document's text, or of the header, footer
     * or note it is in; with shift the selection grows.
     */
    static class DocumentEdgeAction extends CaretEdgeAction {

        DocumentEdgeAction(String name, boolean begin) {
            super(name, begin);
        }

        int findEdge(DocumentEditor editor) {
            XMLDocument doc = editor.getDocument();
            Element story = doc.getEnclosingHeader(editor.getCaretPosition());
            if (story == null) {
                story = doc.getEnclosingNote(editor.getCaretPosition());
            }
            // the body's text ends before the last section's headers and footers
            return story != null ? (begin ? story.getStart() : story.getEnd() - 1)
                    : begin ? 0 : doc.getBodyOffset(doc.getLength(), false);
        }
    }

    /**
     * Puts the selection on the clipboard.
     */
    static class CopyAction extends EditorAction {

        CopyAction() {
            super("Copy");
        }

        public void actionPerformed(ActionEvent e) {
            DocumentEditor editor = getEditor(e);
            if (editor == null) {
                return;
            }
            try {
                ClipboardExporter.copySelection(editor);
            } catch (IOException ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(editor);
            } catch (ExportException ex) {
                UIManager.getLookAndFeel().provideErrorFeedback(editor);
            }
        }
    }

    /**
     * Replaces the selection with the clipboard's content.
     */
    static class PasteAction extends EditorAction {

        PasteAction() {
            super("Paste");
        }

        public void actionPerformed(ActionEvent e) {
            DocumentEditor editor = getEditor(e);
            if (editor == null) {
                return;
            }
            if (!editor.isEditable() || !editor.isEnabled() || !ClipboardExporter.paste(editor)) {
                UIManager.getLookAndFeel().provideErrorFeedback(editor);
            }
        }
    }

    /**
     * Replaces a misspelled word with the suggestion a menu item of the context menu carries:
     * the item gives the word's range, its command the suggestion.
     */
    static class SuggestAction extends EditorAction {

        SuggestAction() {
            super("Suggest");
        }

        public void actionPerformed(ActionEvent e) {
            if (e == null || !(e.getSource() instanceof com.tf.write.viewer.ui.control.SuggestionMenuItem)) {
                return;
            }
            com.tf.write.viewer.ui.control.SuggestionMenuItem item =
                    (com.tf.write.viewer.ui.control.SuggestionMenuItem) e.getSource();
            DocumentEditor editor = getEditor(e);
            String suggestion = e.getActionCommand();
            if (editor == null || suggestion == null || !editor.isEditable()) {
                return;
            }
            int p0 = item.getStart();
            int p1 = item.getEnd();
            Document doc = editor.getDocument();
            if (p0 < 0 || p1 < p0 || p1 > doc.getLength()) {
                return;
            }
            doc.beginUpdate(editor.getCaretPosition());
            try {
                editor.select(p0, p1);
                editor.takeInputAttributes(p0);
                editor.replaceSelection(suggestion);
            } finally {
                doc.endUpdate();
            }
        }
    }

    /**
     * Selects the table the caret is in, from its first cell to the end of its last.
     */
    static class SelectTableAction extends EditorAction {

        SelectTableAction() {
            super("SelectTable");
        }

        public void actionPerformed(ActionEvent e) {
            DocumentEditor editor = getEditor(e);
            if (editor == null) {
                return;
            }
            Element table = editor.getDocument().getTableElement(editor.getCaretPosition());
            if (table == null) {
                UIManager.getLookAndFeel().provideErrorFeedback(editor);
                return;
            }
            editor.select(table.getStart(), Math.min(table.getEnd(), editor.getDocument().getLength()));
            editor.getCaret().setState(2);
        }
    }

    /**
     * Runs a command of the window (undo, redo) from a key of the editor.
     */
    static class CommandRunAction extends EditorAction {

        private final String key;

        CommandRunAction(String key) {
            super(key);
            this.key = key;
        }

        public void actionPerformed(ActionEvent e) {
            DocumentEditor editor = getEditor(e);
            if (editor != null) {
                editor.getCommandPerformer().perform(key, e);
            }
        }
    }
}
