package com.tf.write.model;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.KeyStroke;

import com.tf.common.api.CommonResult;
import com.tf.common.i18n.CharsetUtil;
import com.tf.drawing.DrawingArea;
import com.tf.drawing.DrawingCanvas;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingController;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingView;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ui.dlg.DrawingDialog;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.write.CommandAction;
import com.tf.write.Config;
import com.tf.write.ContextProvider;
import com.tf.write.LayoutHost;
import com.tf.write.WriteWindow;
import com.tf.write.model.drawing.ShapeTool;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.DocumentChangeListener;
import com.tf.write.model.event.ModelListener;
import com.tf.write.util.UnitConverter;
import com.tf.writefilter.CharacterFilter;
import com.tf.writefilter.drawing.FixedDrawingArea;
import com.tf.writefilter.drawing.SimpleDrawingCanvas;
import com.tf.xcom.nspeller.Speller;

/**
 * The editor of a WordML document (the role of Swing's JEditorPane): it shows a Document
 * through its UI, and creates and installs what editing needs: the kit with the actions, the
 * keymap that binds the keys to them, the caret, the mouse handlers, the spell checker with its
 * highlighter, and the transfer handler. The undo history is the window's: it listens to the
 * document's undoable edits and to the caret's moves (addModelListener).
 */
public class DocumentEditor extends ActionTarget implements LayoutHost, DrawingContainer, DrawingHost, CommonResult {

    /** the name of the keymap the editor's key bindings are in */
    public static final String EDITOR_KEYMAP = "write-editor";

    private final DocumentKit kit;

    private final ActionMap2 editorActions;

    private final ViewState viewState;

    private final WriterMouseHandler mouseHandler;

    private final SpellCheckHighlighter highlighter = new SpellCheckHighlighter();

    private final EditorController controller;

    private final CaretNavigator navigator = new CaretNavigator(this);

    /** selects, moves and resizes the shapes of the document with the mouse */
    private final ShapeTool shapeTool = new ShapeTool(this);

    /** the undo history of shape edits, which the drawing hosts hand to the drawing engine */
    private final DrawingUndoManager drawingUndoManager = new DrawingUndoManager();

    /** the drawing commands by key, made on first use */
    private ActionMap drawingActionMap;

    private SpellCheckThread spellThread;

    /** wakes the spell checker when the caret followed an edit, so that it checks the edited paragraph */
    private final ModelListener spellWaker = e -> {
        if (spellThread != null && ((PositionEvent) e).getType() == PositionEvent.UPDATED) {
            spellThread.wakeUp();
        }
    };

    /** the zoom: 1 for 100 percent */
    private float zoom = 1f;

    private int startIndex;

    private boolean dragging;

    private boolean closed;

    private boolean busy;

    /** the y of the guide line the ruler draws while a paragraph's spacing is dragged, or -1 */
    private int guideLine = -1;

    private final List<ModelListener> modelListeners = new ArrayList<ModelListener>();

    /** the characters of the document that text files (in the default encoding) cannot hold */
    private final CharacterFilter characterFilter = new CharacterFilter(CharsetUtil.getDefaultEncoding());

    /** checks the text inserted into the document with the character filter */
    private final DocumentChangeListener characterChecker = new DocumentChangeListener() {
        public void onInsert(ChangeEdit edit) {
            characterFilter.check(getDocument().getText(edit.getOffset(), edit.getLength()));
        }

        public void onDelete(ChangeEdit edit) {
        }

        public void onChange(ChangeEdit edit) {
        }
    };

    public DocumentEditor() {
        this(null);
    }

    /**
     * An editor of the given document, or of a new empty one when it is null.
     */
    public DocumentEditor(Document document) {
        kit = new DocumentKit();
        editorActions = kit.getEditorActions();
        viewState = new ViewState(this);
        controller = new EditorController(this, navigator);
        installCaret(kit.createCaret());
        setDocument(document != null ? document : (Document) kit.createDefaultDocument());
        kit.attach(this);
        setActionMap(editorActions);
        setKeymap(createKeymap(kit));
        setTransferHandler(new TextTransferHandler());
        mouseHandler = new WriterMouseHandler(this);
        mouseHandler.setViewState(viewState);
        mouseHandler.setDefaultListener(getCaret());
        mouseHandler.setSelectListener(getCaret());
        mouseHandler.setResizeListener(new FrameResizer(this));
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
        // Tab inserts a tab; the focus moves on with Ctrl+Tab, as in Swing's text areas
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
                Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK)));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, Collections.singleton(
                KeyStroke.getKeyStroke(KeyEvent.VK_TAB, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK)));
        setBackground(Color.lightGray);
        setRangeAdapter(highlighter);
        updateUI();
        highlighter.setComponent(this);
        startSpelling();
    }

    public void updateUI() {
        setUI(new WriteTextUI());
    }

    /**
     * The keymap of the editors: the kit's key bindings, resolving through the default keymap.
     */
    private static synchronized EditorKeymap createKeymap(DocumentKit kit) {
        EditorKeymap parent = getKeymap(DEFAULT_KEYMAP);
        if (parent == null) {
            parent = addKeymap(DEFAULT_KEYMAP, null);
        }
        EditorKeymap map = addKeymap(null, parent);
        loadKeymap(map, kit.getKeyBindings(), kit.getActions());
        map.setDefaultAction(kit.getDefaultAction());
        return map;
    }

    /**
     * Starts a spell checker of the document when spell checking is on and a speller is there;
     * the checker of the document shown before stops.
     */
    private void startSpelling() {
        if (spellThread != null) {
            removePropertyChangeListener(DOCUMENT_PROPERTY, spellThread);
            getCaret().removeModelListener(spellThread);
            getCaret().removeModelListener(spellWaker);
            spellThread.propertyChange(new java.beans.PropertyChangeEvent(this, DOCUMENT_PROPERTY,
                    spellThread.host, null));
            spellThread.interrupt();
            spellThread = null;
            highlighter.removeAllHighlights();
        }
        if (Config.spellCheckEnabled && Speller.getInstance() != null && getDocument() != null) {
            spellThread = new SpellCheckThread(getDocument());
            spellThread.propertyChange(new java.beans.PropertyChangeEvent(this, DOCUMENT_PROPERTY, null,
                    getDocument()));
            getCaret().addModelListener(spellThread);
            getCaret().addModelListener(spellWaker);
            spellThread.wakeUp();
        }
    }

    // ---------------------------------------------------------------- document

    public Document getDocument() {
        return (Document) super.getDocument();
    }

    /**
     * Shows another document, which must be a Document.
     */
    public void setDocument(DocumentLimits doc) {
        Document old = (Document) super.getDocument();
        if (old != null) {
            old.removeEditor(this);
            old.removeDocumentListener(characterChecker);
        }
        super.setDocument(doc);
        if (doc != null) {
            ((Document) doc).addEditor(this);
        }
        if (doc != null && characterChecker != null) {
            characterFilter.reset();
            characterFilter.check(((Document) doc).getText(0, doc.getLength()));
            ((Document) doc).addDocumentListener(characterChecker);
        }
        if (kit != null && old != null && old != doc) {
            startSpelling();
        }
    }

    public final Document getModel() {
        return getDocument();
    }

    public final Document getModelDocument() {
        return getDocument();
    }

    public final Document getXmlDocument() {
        return getDocument();
    }

    public final Document getEditorDocument() {
        return getDocument();
    }

    public final Document getViewDocument() {
        return getDocument();
    }

    public final Document getOwner() {
        return getDocument();
    }

    public final Document getTextDocument() {
        return getDocument();
    }

    public final Document getLayoutDocument() {
        return getDocument();
    }

    /**
     * The document as the layout of the views sees it.
     */
    public Document getLayoutContext() {
        return getDocument();
    }

    public DocumentKit getEditorKit() {
        return kit;
    }

    public String getContentType() {
        return kit.getKind();
    }

    /**
     * Whether the editor was taken out of its window.
     */
    public boolean isClosed() {
        return closed;
    }

    /**
     * Takes the editor out of service: the spell checker stops.
     */
    public void close() {
        closed = true;
        if (spellThread != null) {
            spellThread.interrupt();
        }
    }

    /**
     * Whether the editor is loading or laying out a document and takes no mouse input.
     */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * Whether the caret is locked in place (a dialog moves it).
     */
    public boolean isLocked() {
        return getCaret().isLocked();
    }

    // ---------------------------------------------------------------- caret and selection

    public final ContentBlock getTextCaret() {
        return getCaret();
    }

    public final ContentBlock getCaretLocation() {
        return getCaret();
    }

    public final ContentBlock getContentBlock() {
        return getCaret();
    }

    /**
     * The caret, which knows what kind of selection was made last.
     */
    public final ContentBlock getObjectSolver() {
        return getCaret();
    }

    public final int getCurrentOffset() {
        return getCaretPosition();
    }

    public final int getSelectionOffset() {
        return getSelectionStart();
    }

    public final int getAnchorPosition() {
        return getMark();
    }

    public final void setSelection(int start, int end) {
        select(start, end);
    }

    /**
     * Places the caret at the offset and shows it.
     */
    public void goTo(int offset) {
        setCaretPosition(Math.max(0, Math.min(offset, getDocument().getLength())));
        requestFocusInWindow();
    }

    /**
     * The selection from the mark to the dot.
     */
    public SelectionRange getSelectionRange() {
        ContentBlock c = getCaret();
        return new SelectionRange(c.getMark(), c.getDot(), c.getMarkBias(), c.getDotBias());
    }

    /**
     * The selected ranges: none when only the caret is placed (the callers then work at the
     * caret).
     */
    public SelectionRange[] getRanges() {
        return getCaret().getRanges();
    }

    public final SelectionRange[] getSelectionRanges() {
        return getRanges();
    }

    public final SelectionRange[] getSelections() {
        return getSelectionRanges();
    }

    /**
     * Adds a selected range; with first it replaces the selection, otherwise it is selected
     * beside the ranges that are.
     */
    public void addSelection(int start, int end, boolean first) throws DocumentException {
        int length = getDocument().getLength();
        if (start < 0 || end < 0 || start > length || end > length) {
            throw new DocumentException("Invalid selection", start < 0 || start > length ? start : end);
        }
        getCaret().addSelection(start, end, first);
    }

    public final void selectRange(int start, int end, boolean first) {
        addSelection(start, end, first);
    }

    public final void updateRange(int start, int end, boolean first) {
        addSelection(start, end, first);
    }

    /**
     * Collapses the selection at the caret.
     */
    public void clearSelection() {
        setCaretPosition(getCaretPosition());
    }

    public final void clearSelections() {
        clearSelection();
    }

    public final void resetSelection() {
        clearSelection();
    }

    public final void beginBatch() {
        clearSelection();
    }

    /**
     * What the selection commands work on: the ranges to add, and the kind of the last change.
     */
    public SelectionManager getSelectionManager() {
        return new SelectionManager();
    }

    /**
     * The selected table cells, in document order; empty when the selection is not in a table.
     */
    public SelectedCell[] getSelectedCells() {
        return SelectedCell.findSelected(this);
    }

    /**
     * The frame the selection lies in, or null.
     */
    public Element getSelectedFrame() {
        return getDocument().getEnclosingFrame(getSelectionStart());
    }

    /**
     * The things selected: the non-empty selected ranges; null when nothing is selected.
     */
    public Object[] getSelectedObjects() {
        List<Object> objects = new ArrayList<Object>();
        SelectionRange[] ranges = getRanges();
        for (int i = 0; i < ranges.length; i++) {
            if (!ranges[i].isEmpty()) {
                objects.add(ranges[i]);
            }
        }
        return objects.isEmpty() ? null : objects.toArray();
    }

    /**
     * The drawing shape selected, or null.
     */
    public Object getSelectedDrawing() {
        return shapeTool.getSelectedShape();
    }

    /**
     * The kind of table selection (3 columns, 4 rows, 5 or 6 cells), 0 when the selection is not
     * one in a table.
     */
    public int getTableMode() {
        int state = getCaret().getState();
        if (state >= 3 && state <= 6 && getDocument().getTableElement(getSelectionStart()) != null) {
            return state;
        }
        return 0;
    }

    /**
     * Where the caret is: read-only, in a text box, a table cell or the body.
     */
    public Position2 getPosition() {
        if (!isEditable()) {
            return Position2.READ_ONLY;
        }
        Document doc = getDocument();
        int pos = getCaretPosition();
        if (doc.getTextboxElement(pos) != null) {
            return Position2.TEXTBOX;
        }
        if (doc.getCellElement(pos) != null) {
            return Position2.CELL;
        }
        return Position2.BODY;
    }

    public final Position2 getMode() {
        return getPosition();
    }

    public final Position2 getEditPosition() {
        return getPosition();
    }

    public Position2 getDocumentModel() {
        return getPosition();
    }

    /**
     * Adds a listener of the caret's moves (PositionEvents: type 0 when the user moved it).
     */
    public void addModelListener(ModelListener listener) {
        modelListeners.add(listener);
        getCaret().addModelListener(listener);
    }

    public void removeModelListener(ModelListener listener) {
        modelListeners.remove(listener);
        getCaret().removeModelListener(listener);
    }

    public void installCaret(ContentBlock c) {
        if (getCaret() != null) {
            for (ModelListener l : modelListeners) {
                getCaret().removeModelListener(l);
            }
        }
        super.installCaret(c);
        if (mouseHandler != null) {
            // the mouse goes to the caret in place, the SelectionHighlighter while text is composed
            mouseHandler.setDefaultListener(c);
            mouseHandler.setSelectListener(c);
        }
        if (c != null && modelListeners != null) {
            for (ModelListener l : modelListeners) {
                c.addModelListener(l);
            }
        }
    }

    // ---------------------------------------------------------------- typing

    public AttributeSet getInputAttributes() {
        return getDocument().getInputAttributes();
    }

    public final AttributeSet getCurrentAttributes() {
        return getInputAttributes();
    }

    protected AttributeSet2 getInsertAttributes() {
        return getInputAttributes().copy();
    }

    /**
     * Takes the input attributes from the text before the caret (the text after it at the start
     * of a paragraph), as a user's caret move makes them.
     */
    void updateInputAttributes() {
        Document doc = getDocument();
        int dot = Math.min(getCaretPosition(), doc.getLength());
        int pos = dot;
        if (dot > 0 && doc.getParagraphElement(dot).getStart() < dot) {
            pos = dot - 1;
        }
        takeInputAttributes(pos);
    }

    /**
     * Takes the input attributes from the run at the offset.
     */
    void takeInputAttributes(int offset) {
        Document doc = getDocument();
        if (offset < 0 || offset > doc.getLength()) {
            return;
        }
        AttributeSet input = doc.getInputAttributes();
        AttributeSet2 run = doc.getCharacterElement(offset).getAttributes().copy();
        input.removeAttributes(input);
        java.util.List<Object> marks = java.util.Arrays.asList(ModelUtil.contentMarks());
        for (java.util.Enumeration names = run.getAttributeNames(); names.hasMoreElements();) {
            Object name = names.nextElement();
            // the marks of one character (a tab, a break, a field mark) are not typed on
            if (name != ModelUtil.TAG_KEY && name != ModelUtil.TAG_NAME && name != ModelUtil.XML_ATTRIBUTES
                    && !marks.contains(name)) {
                input.addAttribute(name, run.getAttribute(name));
            }
        }
    }

    /**
     * Ends the input method's composition before a command runs, so that the composed text is
     * in the document.
     */
    public void prepareForAction() {
        commitEdit();
    }

    // ---------------------------------------------------------------- actions

    public ActionMap2 getEditorActions() {
        return editorActions;
    }

    public final ActionMap2 getActions() {
        return editorActions;
    }

    /**
     * Runs the window's command of the given key (as its menu item would), with this editor as
     * the source of the event.
     */
    public CommandPerformer getCommandPerformer() {
        return new CommandPerformer();
    }

    /**
     * The window the editor is shown in, or null.
     */
    public WriteWindow getWindow() {
        for (Component c = this; c != null; c = c.getParent()) {
            if (c instanceof WriteWindow) {
                return (WriteWindow) c;
            }
            if (c instanceof ContextProvider && ((ContextProvider) c).getWriteWindow() != null) {
                return ((ContextProvider) c).getWriteWindow();
            }
        }
        return null;
    }

    public final WriteWindow getDocumentView() {
        return getWindow();
    }

    public final WriteWindow getActionContext() {
        return getWindow();
    }

    /**
     * The frame of the window the editor is shown in, or null.
     */
    public java.awt.Frame getParentFrame() {
        Component c = javax.swing.SwingUtilities.getWindowAncestor(this);
        return c instanceof java.awt.Frame ? (java.awt.Frame) c : null;
    }

    // ---------------------------------------------------------------- modes

    /**
     * The mode of the mouse and the commands: 1 editing text, 9 selecting shapes, 10 inserting a
     * shape, 11 and 12 moving or resizing a frame, 14 selecting paragraphs of a frame.
     */
    public int getEditMode() {
        return viewState.getMode();
    }

    public final int getInputCode() {
        return getEditMode();
    }

    public final int getViewMode() {
        return getEditMode();
    }

    /**
     * Whether the editor shows its pages as a print preview: it has no such mode, the print
     * dialog shows the preview.
     */
    public boolean isPreview() {
        return false;
    }

    public ViewState getModeSupport() {
        return viewState;
    }

    public ViewState getViewState() {
        return viewState;
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    public boolean isDragging() {
        return dragging;
    }

    // ---------------------------------------------------------------- UI

    /**
     * The controller of the editor's view: hit tests and vertical caret moves.
     */
    public EditorController getRenderer() {
        return controller;
    }

    public CaretNavigator getNavigationFilter() {
        return navigator;
    }

    /**
     * The views' root, as the UI lays the document out.
     */
    public LayoutView getLayoutView() {
        return getTextUI() != null ? getTextUI().getLayoutView(this) : null;
    }

    public LayoutView getLayoutModel() {
        return getLayoutView();
    }

    /**
     * The zoom: 1 for 100 percent.
     */
    public float getZoomFactor() {
        return zoom;
    }

    public void setZoomFactor(float zoom) {
        if (zoom > 0 && zoom != this.zoom) {
            float old = this.zoom;
            this.zoom = zoom;
            firePropertyChange("zoom", old, zoom);
            revalidate();
            repaint();
        }
    }

    /**
     * The zoom in percent.
     */
    public int getScale() {
        return Math.round(zoom * 100f);
    }

    /**
     * The page the layout starts at.
     */
    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int index) {
        startIndex = index;
        getCaret().setPageIndex(index);
        repaint();
    }

    public int getOffsetX() {
        return 0;
    }

    public int getOffsetY() {
        return 0;
    }

    /**
     * Lays the document out again and repaints it.
     */
    public void refresh() {
        revalidate();
        repaint();
    }

    /**
     * Shows or hides the horizontal guide line at y that the ruler draws while dragging.
     */
    public void showGuideLine(int y, boolean show) {
        int old = guideLine;
        guideLine = show ? y : -1;
        if (old >= 0) {
            repaint(0, old - 1, getWidth(), 3);
        }
        if (guideLine >= 0) {
            repaint(0, guideLine - 1, getWidth(), 3);
        }
    }

    /**
     * Paints the document through the UI, then the selection, the caret and the guide line.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (getCaret() != null) {
            getCaret().paint(g);
        }
        shapeTool.paint(g);
        if (guideLine >= 0) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setColor(Color.gray);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
                    new float[] {3f, 3f}, 0f));
            g2.drawLine(0, guideLine, getWidth(), guideLine);
            g2.dispose();
        }
    }

    // ---------------------------------------------------------------- spelling

    public SpellCheckHighlighter getHighlighter() {
        return highlighter;
    }

    /**
     * The highlighter of the misspelled words while the spell checker runs, else null.
     */
    public HighlighterBase getSpellChecker() {
        return spellThread != null ? highlighter : null;
    }

    // ---------------------------------------------------------------- the window's API

    public CommonResult getCommonResult() {
        return this;
    }

    /**
     * The filter of the characters of the document that a text file in the default encoding
     * cannot hold: those of the document shown and those inserted since, until reset.
     */
    public CharacterFilter getCharacterFilter() {
        return characterFilter;
    }

    /**
     * Runs the drawing command of the shape menu: the editor has no shape selected, so it does
     * nothing more than give the focus back.
     */
    public void handleDrawingMenuAction() {
        requestFocusInWindow();
    }

    // ---------------------------------------------------------------- drawing

    /**
     * The view of the drawing: none, as the editor's pages lay out and paint the shapes
     * themselves (view5 ShapeView).
     */
    public DrawingView getDrawingView() {
        return null;
    }

    /**
     * The drawing commands by key; a key it lacks is looked up in the editor's actions.
     */
    public ActionMap getDrawingActionMap() {
        if (drawingActionMap == null) {
            drawingActionMap = new ActionMap();
            drawingActionMap.setParent(getActionMap());
        }
        return drawingActionMap;
    }

    public DrawingUndoManager getUndoManager() {
        return drawingUndoManager;
    }

    /** The shape properties dialog: none. */
    public DrawingDialog getDialog() {
        return null;
    }

    /**
     * An area of the given size (twips) for a new drawing, in drawing units.
     */
    public DrawingArea createDrawingArea(Dimension size) {
        return new FixedDrawingArea(new Rectangle(0, 0, UnitConverter.toDrawingUnits(size.width),
                UnitConverter.toDrawingUnits(size.height)));
    }

    /**
     * A canvas of the given size (twips) for a new drawing, in drawing units.
     */
    public DrawingCanvas createDrawingCanvas(Dimension size) {
        return new SimpleDrawingCanvas(new Rectangle(0, 0, UnitConverter.convert(size.width),
                UnitConverter.convert(size.height)));
    }

    /** A layer of the shapes of the editor's document (0 the main text's, 1 the headers' and footers'). */
    public ShapeContainer getLayer(int index) {
        return getCurrentDrawing().getLayer(index);
    }

    /** The drawing that holds the shapes of the editor's document. */
    public com.tf.drawing.Drawing getCurrentDrawing() {
        return getDocument().getDrawingGroup().getDrawing();
    }

    public DrawingController getDrawingController() {
        return shapeTool;
    }

    /** The tool that selects, moves and resizes the shapes of the document with the mouse. */
    public ShapeTool getShapeTool() {
        return shapeTool;
    }

    /**
     * The hit tester of the shapes shown in the editor.
     */
    public HitTester getHitTester() {
        return new HitTester();
    }

    /**
     * Tests mouse points against the shapes shown in the editor.
     */
    public class HitTester {

        public com.tf.drawing.HitInfo hitTest(MouseEvent e) {
            return shapeTool.hitTest(e.getPoint());
        }
    }

    /**
     * Runs window commands by key for the editor's actions.
     */
    public class CommandPerformer {

        /**
         * Runs the window's command of the key; the event's modifiers are passed on.
         */
        public void perform(String key, ActionEvent e) {
            new CommandAction(key).actionPerformed(new ActionEvent(DocumentEditor.this,
                    ActionEvent.ACTION_PERFORMED, key, e != null ? e.getModifiers() : 0));
        }
    }

    /**
     * The selection as the commands that select table cells see it.
     */
    public class SelectionManager {

        /**
         * Adds a selected range; first replaces the selection with it. block is the caller's
         * and not used here.
         */
        public void addSelection(int start, int end, boolean block, boolean first) throws DocumentException {
            DocumentEditor.this.addSelection(start, end, first);
        }

        public void setState(int state) {
            getCaret().setState(state);
        }

        public int getState() {
            return getCaret().getState();
        }
    }

}
