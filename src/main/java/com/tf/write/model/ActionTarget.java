package com.tf.write.model;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputMethodEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.font.TextHitInfo;
import java.awt.im.InputMethodRequests;
import java.text.AttributedCharacterIterator;
import java.text.AttributedCharacterIterator.Attribute;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.Position;

/**
 * An editable view of a document (the role of Swing's JTextComponent): it holds the document,
 * the caret with the selection, the UI that lays the document out and paints it, and the keymap
 * that binds keys to the editing actions.
 */
public class ActionTarget extends JComponent implements Scrollable {

    /** the name of the bound property fired when the document is replaced */
    public static final String DOCUMENT_PROPERTY = "document";

    /** the name of the keymap every editor's keymap resolves through */
    public static final String DEFAULT_KEYMAP = "default";

    private static final Map<String, EditorKeymap> KEYMAPS = new HashMap<String, EditorKeymap>();

    /** the editor that last had the focus */
    private static ActionTarget focusedTarget;

    private DocumentLimits document;

    private ContentBlock caret;

    private EditorKeymap keymap;

    private boolean editable = true;

    private boolean overwriteMode;

    private Color caretColor = Color.black;

    private RangeAdapter rangeAdapter;

    private ViewPainter prePainter;

    private ViewPainter postPainter;

    /** the text the input method composes, in the document from composedStart; "" when none */
    private String composedText = "";

    /** where the composed text starts, null while the input method composes none */
    private Position composedStart;

    /** the caret the SelectionHighlighter stands in for while the input method composes */
    private ContentBlock originalCaret;

    private final InputMethodHandler inputMethodHandler = new InputMethodHandler();

    public ActionTarget() {
        setFocusable(true);
        setOpaque(true);
        enableEvents(java.awt.AWTEvent.KEY_EVENT_MASK);
        addInputMethodListener(inputMethodHandler);
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                focusedTarget = ActionTarget.this;
            }
        });
    }

    /**
     * The editor that has, or last had, the focus.
     */
    static ActionTarget getFocusedTarget() {
        return focusedTarget;
    }

    // ---------------------------------------------------------------- document

    public DocumentLimits getDocument() {
        return document;
    }

    public final DocumentLimits getContent() {
        return getDocument();
    }

    /**
     * Shows another document: the caret goes to its start, and the listeners of the "document"
     * property are told.
     */
    public void setDocument(DocumentLimits doc) {
        DocumentLimits old = document;
        document = doc;
        if (caret != null) {
            caret.documentChanged(old, doc);
        }
        firePropertyChange(DOCUMENT_PROPERTY, old, doc);
        revalidate();
        repaint();
    }

    // ---------------------------------------------------------------- UI

    public void setUI(TextViewUI ui) {
        super.setUI(ui);
    }

    public TextViewUI getTextUI() {
        return (TextViewUI) ui;
    }

    /**
     * The bounds of the caret at the offset, in this component: a rectangle of width 0 from the
     * top of the line's text to its bottom.
     */
    public Rectangle modelToView(int pos) throws DocumentException {
        TextViewUI textUI = getTextUI();
        return textUI != null ? textUI.modelToView(this, pos) : null;
    }

    /**
     * The offset nearest to a point of this component, -1 when there is no view.
     */
    public int viewToModel(Point pt) {
        TextViewUI textUI = getTextUI();
        return textUI != null ? textUI.viewToModel(this, pt) : -1;
    }

    public final int pointToOffset(Point pt) {
        return viewToModel(pt);
    }

    /**
     * The caret bounds at the offset, or null when the views cannot give them.
     */
    public Rectangle getPositionBounds(int pos) {
        try {
            return modelToView(pos);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public RangeAdapter getRangeAdapter() {
        return rangeAdapter;
    }

    /**
     * Sets what gives the views the highlighted ranges they paint.
     */
    public void setRangeAdapter(RangeAdapter adapter) {
        rangeAdapter = adapter;
    }

    /**
     * The painter the views call before they paint a line, or null.
     */
    public ViewPainter getPrePainter() {
        return prePainter;
    }

    public void setPrePainter(ViewPainter painter) {
        prePainter = painter;
    }

    /**
     * The painter the views call after they paint a line, or null.
     */
    public ViewPainter getPostPainter() {
        return postPainter;
    }

    public void setPostPainter(ViewPainter painter) {
        postPainter = painter;
    }

    // ---------------------------------------------------------------- caret

    /**
     * Installs a caret, which then follows this editor's document, focus and mouse.
     */
    public void installCaret(ContentBlock c) {
        if (caret != null) {
            removeMouseListener(caret);
            removeMouseMotionListener(caret);
            caret.detach(this);
        }
        caret = c;
        if (caret != null) {
            caret.attach(this);
        }
        repaint();
    }

    public ContentBlock getCaret() {
        return caret;
    }

    public final ContentBlock getController() {
        return caret;
    }

    public ContentBlock getView() {
        return caret;
    }

    public final ContentBlock getEditorView() {
        return caret;
    }

    public final TextViewUI getEditorUI() {
        return getTextUI();
    }

    public Color getCaretColor() {
        return caretColor;
    }

    public void setCaretColor(Color color) {
        caretColor = color;
        repaint();
    }

    /**
     * Whether typed text replaces the text after the caret instead of pushing it on.
     */
    public boolean isOverwriteMode() {
        return overwriteMode;
    }

    public void setOverwriteMode(boolean overwrite) {
        overwriteMode = overwrite;
        if (caret != null) {
            caret.repaint();
        }
    }

    /**
     * Sets the kind of the coming update of the selection (see ContentBlock.setState).
     */
    public void setUpdateHint(int hint) {
        caret.setState(hint);
    }

    public int getCaretPosition() {
        return caret.getDot();
    }

    public final int getCaretOffset() {
        return getCaretPosition();
    }

    public final int getOffset() {
        return getCaretPosition();
    }

    public final int getSelectionIndex() {
        return getCaretPosition();
    }

    public final int getDot() {
        return getCaretPosition();
    }

    public int getMark() {
        return caret.getMark();
    }

    /**
     * Places the caret at the offset, with nothing selected.
     */
    public void setCaretPosition(int position) {
        if (document != null && (position < 0 || position > document.getLength())) {
            throw new IllegalArgumentException("bad position: " + position);
        }
        caret.setDot(position);
    }

    public final void setCaret(int position) {
        setCaretPosition(position);
    }

    public final void decreaseAt(int position) {
        setCaretPosition(position);
    }

    public final void setDot(int position) {
        setCaretPosition(position);
    }

    /**
     * Places the caret at the offset and scrolls it into view, as a deferred task does.
     */
    public void moveCaretTo(int position) {
        caret.setDot(position);
    }

    /**
     * Moves the caret and keeps the mark, which selects the text between them.
     */
    public void moveCaretPosition(int position) {
        if (document != null && (position < 0 || position > document.getLength())) {
            throw new IllegalArgumentException("bad position: " + position);
        }
        caret.moveDot(position);
    }

    public final void moveCaret(int position) {
        moveCaretPosition(position);
    }

    public final void increaseAt(int position) {
        moveCaretPosition(position);
    }

    /** Puts the caret at the position, with the text after it (a page's start). */
    public final void setCaretForward(int position) {
        if (document != null && (position < 0 || position > document.getLength())) {
            throw new IllegalArgumentException("bad position: " + position);
        }
        caret.setDot(position, Position.Bias.Forward);
    }

    public final void moveDot(int position) {
        moveCaretPosition(position);
    }

    public void moveDot(int position, Position.Bias bias) {
        caret.moveDot(position, bias);
    }

    // ---------------------------------------------------------------- selection

    public int getSelectionStart() {
        return Math.min(caret.getDot(), caret.getMark());
    }

    public int getSelectionEnd() {
        return Math.max(caret.getDot(), caret.getMark());
    }

    public final int getStart() {
        return getSelectionStart();
    }

    public final int getEnd() {
        return getSelectionEnd();
    }

    public final int getStartOffset() {
        return getSelectionStart();
    }

    public final int getEndOffset() {
        return getSelectionEnd();
    }

    /**
     * Selects from the offset to the selection end (or to the offset when that lies before it).
     */
    public void setSelectionStart(int start) {
        select(start, getSelectionEnd());
    }

    public void setSelectionEnd(int end) {
        select(getSelectionStart(), end);
    }

    public final void setStartOffset(int start) {
        setSelectionStart(start);
    }

    public final void setEndOffset(int end) {
        setSelectionEnd(end);
    }

    /**
     * Selects the text from start to end: the caret ends at end, or at start when end lies
     * before it.
     */
    public void select(int start, int end) {
        int length = document != null ? document.getLength() : 0;
        start = Math.max(0, Math.min(start, length));
        end = Math.max(start, Math.min(end, length));
        caret.select(start, end);
    }

    /**
     * The selected ranges in document order.
     */
    public SelectionRange[] getSelectedRanges() {
        return caret.getRanges();
    }

    /**
     * The selected text, or null when nothing is selected.
     */
    public String getSelectedText() {
        int p0 = getSelectionStart();
        int p1 = getSelectionEnd();
        if (p0 == p1 || document == null) {
            return null;
        }
        return document.getText(p0, p1 - p0);
    }

    // ---------------------------------------------------------------- editing

    public boolean isEditable() {
        return editable;
    }

    public final boolean isWritable() {
        return isEditable();
    }

    public void setEditable(boolean b) {
        if (editable != b) {
            boolean old = editable;
            editable = b;
            firePropertyChange("editable", old, b);
            repaint();
        }
    }

    /**
     * The attributes inserted text takes; null lets the document take the ones of the run it
     * joins.
     */
    protected AttributeSet2 getInsertAttributes() {
        return null;
    }

    /**
     * Replaces the selection with the text (removes it when the text is empty), which ends
     * behind the caret.
     */
    public void replaceSelection(String content) {
        if (document == null) {
            return;
        }
        if (!isEditable() || !isEnabled()) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
            return;
        }
        int p0 = getSelectionStart();
        int p1 = getSelectionEnd();
        SelectionRange[] ranges = caret.getRanges();
        boolean group = p0 != p1 && content != null && content.length() > 0
                && document instanceof EditableDocument;
        if (group) {
            ((EditableDocument) document).beginUpdate(getCaretPosition());
        }
        try {
            // several ranges (the cells of a row or a cell selection): each is emptied, a cell's
            // end staying, and the text goes into the first
            if (ranges.length > 1 && document instanceof XMLDocument) {
                for (int i = ranges.length - 1; i >= 0; i--) {
                    Element cell = ((XMLDocument) document).getCellElement(ranges[i].start());
                    int end = cell != null ? Math.min(ranges[i].end(), cell.getEnd() - 1) : ranges[i].end();
                    if (end > ranges[i].start()) {
                        document.remove(ranges[i].start(), end - ranges[i].start());
                    }
                }
                setCaretPosition(p0 = p1 = ranges[0].start());
            }
            if (p0 != p1) {
                document.remove(p0, p1 - p0);
            }
            if (content != null && content.length() > 0 && document instanceof EditableDocument) {
                ((EditableDocument) document).insertString(p0, content, getInsertAttributes());
            }
        } catch (DocumentException e) {
            UIManager.getLookAndFeel().provideErrorFeedback(this);
        } finally {
            if (group) {
                ((EditableDocument) document).endUpdate();
            }
        }
    }

    public final void insertText(String content) {
        replaceSelection(content);
    }

    // ---------------------------------------------------------------- input method

    /**
     * The text the input method is composing in the editor; the empty string when it composes
     * none.
     */
    public static String getComposedText(ActionTarget target) {
        return target.composedText;
    }

    /**
     * Where the composed text starts, null when the input method composes none.
     */
    public static Position getComposedTextStart(ActionTarget target) {
        return target.composedStart;
    }

    public InputMethodRequests getInputMethodRequests() {
        return inputMethodHandler;
    }

    /**
     * Ends the composition of the input method, which commits the composed text.
     */
    public void commitEdit() {
        if (getInputContext() != null) {
            getInputContext().endComposition();
        }
    }

    /**
     * Takes the input method's text in place (the role of the input method handling of Swing's
     * JTextComponent): the composed text stands in the document at the caret, where a
     * SelectionHighlighter, the caret while the composition lasts, highlights it; committed text
     * goes in as typed text. The edits of the composed text undo with the typed text after them.
     */
    class InputMethodHandler implements InputMethodListener, InputMethodRequests {

        private final AttributeSetWrapper composing = new AttributeSetWrapper();

        InputMethodHandler() {
            composing.addAttribute(ModelUtil.UNDO_INSIGNIFICANT, Boolean.TRUE);
        }

        public void inputMethodTextChanged(InputMethodEvent e) {
            if (!isEditable() || !(document instanceof Document)) {
                return;
            }
            Document doc = (Document) document;
            StringBuilder chars = new StringBuilder();
            AttributedCharacterIterator text = e.getText();
            for (char c = text != null ? text.first() : CharacterIterator.DONE; c != CharacterIterator.DONE; c = text.next()) {
                chars.append(c);
            }
            int commit = e.getCommittedCharacterCount();
            doc.setEditContext(composing);
            try {
                if (composedStart != null) {
                    doc.remove(composedStart.getOffset(), composedText.length());
                }
            } finally {
                doc.setEditContext(null);
            }
            composedStart = null;
            composedText = "";
            if (commit > 0 && keymap != null && keymap.getDefaultAction() != null) {
                keymap.getDefaultAction().actionPerformed(new ActionEvent(ActionTarget.this,
                        ActionEvent.ACTION_PERFORMED, chars.substring(0, commit), e.getWhen(), 0));
            }
            if (commit < chars.length()) {
                replaceSelection(null);
                int p0 = getCaretPosition();
                doc.setEditContext(composing);
                try {
                    doc.insertString(p0, chars.substring(commit), getInsertAttributes());
                } finally {
                    doc.setEditContext(null);
                }
                composedText = chars.substring(commit);
                composedStart = doc.createPosition(p0);
            }
            caretPositionChanged(e);
        }

        /**
         * While text is composed the SelectionHighlighter is the caret, at the composed text's
         * start; after, the caret it stood in for comes back where it was. The caret is placed
         * as the document's changes move it, not as the user moves it, so the typing's undo step
         * goes on.
         */
        public void caretPositionChanged(InputMethodEvent e) {
            if (composedStart != null || originalCaret != null) {
                int dot = composedStart != null ? composedStart.getOffset() : caret.getDot();
                if (originalCaret == null) {
                    originalCaret = caret;
                    installCaret(new SelectionHighlighter(ActionTarget.this));
                } else if (composedStart == null) {
                    installCaret(originalCaret);
                    originalCaret = null;
                }
                caret.from = caret.to = dot;
                caret.refresh();
            }
            e.consume();
        }

        public Rectangle getTextLocation(TextHitInfo offset) {
            Rectangle r = isShowing() ? getPositionBounds(getCaretPosition()) : null;
            if (r == null) {
                return new Rectangle();
            }
            Point p = getLocationOnScreen();
            r.translate(p.x, p.y);
            return r;
        }

        public TextHitInfo getLocationOffset(int x, int y) {
            if (composedStart == null) {
                return null;
            }
            Point p = new Point(x, y);
            SwingUtilities.convertPointFromScreen(p, ActionTarget.this);
            int index = viewToModel(p) - composedStart.getOffset();
            return index >= 0 && index <= composedText.length() ? TextHitInfo.leading(index) : null;
        }

        public int getInsertPositionOffset() {
            return composedStart != null ? composedStart.getOffset() : getCaretPosition();
        }

        /**
         * The document's text without the composed text.
         */
        private String committedText() {
            String all = document.getText(0, document.getLength());
            if (composedStart == null) {
                return all;
            }
            int p0 = composedStart.getOffset();
            return all.substring(0, p0) + all.substring(p0 + composedText.length());
        }

        public AttributedCharacterIterator getCommittedText(int beginIndex, int endIndex, Attribute[] attributes) {
            return new AttributedString(committedText().substring(beginIndex, endIndex)).getIterator();
        }

        public int getCommittedTextLength() {
            return document.getLength() - composedText.length();
        }

        public AttributedCharacterIterator cancelLatestCommittedText(Attribute[] attributes) {
            return null;
        }

        public AttributedCharacterIterator getSelectedText(Attribute[] attributes) {
            String selected = ActionTarget.this.getSelectedText();
            return new AttributedString(selected != null ? selected : "").getIterator();
        }
    }

    // ---------------------------------------------------------------- keymaps

    /**
     * Adds a keymap of the given name that resolves through the parent; a null name makes one
     * that is not kept.
     */
    public static EditorKeymap addKeymap(String name, EditorKeymap parent) {
        EditorKeymap map = new BasicKeymap(name, parent);
        if (name != null) {
            KEYMAPS.put(name, map);
        }
        return map;
    }

    public static EditorKeymap getKeymap(String name) {
        return KEYMAPS.get(name);
    }

    public static EditorKeymap removeKeymap(String name) {
        return KEYMAPS.remove(name);
    }

    /**
     * Binds keys to the actions of the given list whose names the bindings give.
     */
    public static void loadKeymap(EditorKeymap map, KeyBinding[] bindings, Action[] actions) {
        Map<Object, Action> byName = new HashMap<Object, Action>();
        for (int i = 0; i < actions.length; i++) {
            byName.put(actions[i].getValue(Action.NAME), actions[i]);
        }
        for (int i = 0; i < bindings.length; i++) {
            Action a = byName.get(bindings[i].actionName);
            if (a != null) {
                map.bind(bindings[i].key, a);
            }
        }
    }

    public EditorKeymap getKeymap() {
        return keymap;
    }

    /**
     * Makes the keymap the one keys are looked up in: its bindings go into this component's
     * input map and action map.
     */
    public void setKeymap(EditorKeymap map) {
        EditorKeymap old = keymap;
        keymap = map;
        InputMap focused = getInputMap(JComponent.WHEN_FOCUSED);
        InputMap lastFocused = focused;
        while (lastFocused != null && !(lastFocused instanceof KeymapInputMap)) {
            lastFocused = lastFocused.getParent();
        }
        if (map == null) {
            if (lastFocused != null) {
                removeWrapper(focused, lastFocused);
            }
        } else if (lastFocused instanceof KeymapInputMap) {
            ((KeymapInputMap) lastFocused).keymap = map;
        } else {
            KeymapInputMap wrapper = new KeymapInputMap(map);
            wrapper.setParent(focused.getParent());
            focused.setParent(wrapper);
        }
        ActionMap actions = getActionMap();
        ActionMap composite = actions;
        while (composite != null && !(composite instanceof CompositeActionMap)) {
            composite = composite.getParent();
        }
        if (map != null) {
            CompositeActionMap wrapper = new CompositeActionMap(map);
            wrapper.setParent(composite != null ? composite.getParent() : actions.getParent());
            if (composite != null) {
                ActionMap child = actions;
                while (child.getParent() != composite) {
                    child = child.getParent();
                }
                child.setParent(wrapper);
            } else {
                actions.setParent(wrapper);
            }
        }
        firePropertyChange("keymap", old, map);
    }

    private static void removeWrapper(InputMap top, InputMap wrapper) {
        InputMap child = top;
        while (child.getParent() != wrapper) {
            child = child.getParent();
        }
        child.setParent(wrapper.getParent());
    }

    /**
     * A key and the name of the action it runs.
     */
    public static class KeyBinding {

        public final KeyStroke key;

        public final String actionName;

        public KeyBinding(KeyStroke key, String actionName) {
            this.key = key;
            this.actionName = actionName;
        }
    }

    /**
     * An input map that reads the keymap: a bound key gives its action (its own key in the
     * composite action map), and a typed character with no binding gives the default key.
     */
    static class KeymapInputMap extends InputMap {

        EditorKeymap keymap;

        KeymapInputMap(EditorKeymap keymap) {
            this.keymap = keymap;
        }

        public Object get(KeyStroke key) {
            Object value = super.get(key);
            if (value == null && keymap != null) {
                value = keymap.getAction(key);
                if (value == null && key.getKeyEventType() == KeyEvent.KEY_TYPED
                        && key.getKeyChar() != KeyEvent.CHAR_UNDEFINED && keymap.getDefaultAction() != null) {
                    value = ActionKeys.DEFAULT;
                }
            }
            return value;
        }

        public KeyStroke[] keys() {
            return keymap != null ? keymap.getKeyStrokes() : super.keys();
        }

        public int size() {
            return keymap != null ? keymap.getKeyStrokes().length : super.size();
        }
    }

    // ---------------------------------------------------------------- Scrollable

    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
        return 16;
    }

    public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
        return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
    }

    /**
     * The editor is as wide as the viewport when the pages are narrower.
     */
    public boolean getScrollableTracksViewportWidth() {
        return getParent() instanceof javax.swing.JViewport
                && getParent().getWidth() > getPreferredSize().width;
    }

    public boolean getScrollableTracksViewportHeight() {
        return getParent() instanceof javax.swing.JViewport
                && getParent().getHeight() > getPreferredSize().height;
    }
}
