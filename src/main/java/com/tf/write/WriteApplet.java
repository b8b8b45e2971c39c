package com.tf.write;

import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.common.manager.ManagerRegistry;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingToolBar;
import com.tf.drawing.ui.DrawingPopupMenu;
import com.tf.io.XFile;
import com.tf.write.editor.Editor;
import com.tf.write.model.DocumentLimits;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.viewer.action.Close;

import java.awt.event.ActionEvent;
import java.awt.event.WindowListener;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * The program embedded in a web page or another host: one document, named by the applet
 * parameter "document" (a new untitled document without it), in the same window parts as the
 * frame ({@link WindowParts}) without the commands that open and end windows. The host closes
 * the document (Close closes it without ending anything).
 */
@SuppressWarnings({"serial", "removal"})
public class WriteApplet extends JApplet implements WindowParts.Owner, Kong, KongWindow {

    /** The menus: a menu key, then its command keys; "-" is a separator. */
    private static final String[][] MENUS = {
        {"MenuFile", "Close", "-", "Save", "SaveAs", "-", "PrintDirect"},
        {"MenuEdit", "Undo", "Redo", "-", "Cut", "Copy", "Paste", "PasteAsNestedTable", "-", "SelectAll", "-",
            "Find", "Replace"},
        {"MenuView", "ShowToolbar", "ShowStatusBar"},
        {"MenuInsert", "InsertTable", "InsertFootnote", "InsertPageBreak"},
        {"MenuFormat", "Bold", "Underline", "Superscript", "Subscript", "-", "ListBullet", "ListNumbered", "Demote"},
    };

    /** The commands of the tool bar; "-" is a separator. */
    private static final String[] TOOLBAR = {"Save", "-", "Cut", "Copy", "Paste", "-", "Undo", "Redo", "-",
        "Bold", "Underline", "-", "ListBullet", "ListNumbered", "-", "InsertTable"};

    /** The commands the applet runs itself. */
    private static final String[] OWN_COMMANDS = {"ShowToolbar", "ShowStatusBar", "Close"};

    /** The index of the drawing popup among the tool bar components. */
    private static final int DRAWING_POPUP = 6;

    static {
        // the program runs embedded from the moment an applet hosts it
        ManagerRegistry.registerApplet();
    }

    private final DocumentController controller;

    private final WindowParts parts;

    /** The tool bar components: 0 the command tool bar, 1 the style box, 6 the drawing popup. */
    private final JComponent[] toolBarComponent = new JComponent[7];

    /** The picture tool bar of the drawing host, made when first asked for. */
    private DrawingToolBar pictureToolBar;

    private WriteDrawingHost drawingHost;

    private boolean initialized;

    /** True while the document is being read. */
    private boolean loading;

    public WriteApplet() {
        controller = new DocumentController(this);
        parts = new WindowParts(this, controller, OWN_COMMANDS, new WindowParts.CommandRunner() {
            public void runCommand(String key) {
                if (key.equals("ShowToolbar")) {
                    setToolbarVisible(!parts.settings.isToolbarVisible());
                } else if (key.equals("ShowStatusBar")) {
                    setStatusBarVisible(!parts.settings.isStatusBarVisible());
                } else if (key.equals("Close")) {
                    // the command Close is not offered in an applet: the applet closes the
                    // document through it as its host does
                    new Close().actionPerformed(new ActionEvent(WriteApplet.this, ActionEvent.ACTION_PERFORMED, key));
                }
            }
        });
    }

    /**
     * Starts reading the document the host names.
     */
    @Override
    public void start() {
        if (!initialized) {
            loading = true;
            SwingUtilities.invokeLater(new OpenFileTask(this, documentParameter()));
        }
    }

    /** The path the host gives in the parameter "document", or null. */
    private String documentParameter() {
        try {
            return getParameter("document");
        } catch (NullPointerException e) {
            // a host that gives the applet no stub gives no parameters
            return null;
        }
    }

    public boolean isInitialized() {
        return initialized && !loading;
    }

    /** Builds the commands, menus, tool bar, panes and status bar; once. */
    public void initUi() {
        if (initialized) {
            return;
        }
        initialized = true;
        setJMenuBar(parts.build(getContentPane(), new SplitLayoutPane(this), MENUS, TOOLBAR));
        toolBarComponent[0] = parts.toolBar;
        toolBarComponent[1] = parts.styleCombo;
        toolBarComponent[DRAWING_POPUP] = new DrawingPopupMenu();
        SessionState.addWindow(this);
        // the host showed the applet before its parts were there
        revalidate();
    }

    /** The document was read: it is shown and can be edited. */
    private void documentLoaded(DocumentLimits document) {
        setEditable(true);
        refresh();
        activate();
    }

    /**
     * A named document was read: the session holds its file and its fields are brought up to date.
     * When it could not be read, the applet holds a new document, as when the host names none.
     */
    private void namedDocumentLoaded() {
        if (controller.getFilePath() == null) {
            if (controller.load(null)) {
                documentLoaded(controller.getDocument());
            }
            return;
        }
        SessionState.registerFile(new XFile(controller.getFilePath()), this);
        SwingUtilities.invokeLater(new TableRefreshTask(this, this));
    }

    /**
     * Ends the applet's part in the session, when the host's document is taken by another window.
     */
    public void exit() {
        parts.dispose();
        if (pictureToolBar != null) {
            // the toolbar goes with the applet: its listener, which hears the user close it, is told nothing
            for (WindowListener listener : pictureToolBar.getWindowListeners()) {
                pictureToolBar.removeWindowListener(listener);
            }
            pictureToolBar.dispose();
        }
        boolean last = SessionState.removeWindow(this);
        getContentPane().removeAll();
        setJMenuBar(null);
        // the empty content pane takes the menu bar's place
        revalidate();
        repaint();
        StartupHelper.exitOnClose(this, last);
    }

    // ---------------------------------------------------------------- accessors of OpenFileTask and WriteDrawingHost

    /** Prepares the applet for the document: builds its parts. */
    static void prepareUi(WriteApplet applet) {
        applet.initUi();
    }

    /** The loader of the document: its controller. */
    static DocumentController getLoader(WriteApplet applet) {
        return applet.controller;
    }

    /** The document was read. */
    static void documentLoaded(WriteApplet applet, DocumentLimits document) {
        applet.documentLoaded(document);
    }

    /** A named document was read. */
    static void namedDocumentLoaded(WriteApplet applet) {
        applet.namedDocumentLoaded();
    }

    /** The applet's side of its document. */
    static Editor getEditor(WriteApplet applet) {
        return applet.parts.editor;
    }

    /** Sets whether the document is being read. */
    static boolean setLoading(WriteApplet applet, boolean loading) {
        return applet.loading = loading;
    }

    /** The applet's document. */
    static DocumentController getDocumentController(WriteApplet applet) {
        return applet.controller;
    }

    /** The tool bar components. */
    static JComponent[] getToolBarComponents(WriteApplet applet) {
        return applet.toolBarComponent;
    }

    /** The picture tool bar, or null before it is made. */
    static DrawingToolBar getPictureToolBar(WriteApplet applet) {
        return applet.pictureToolBar;
    }

    /** Sets the picture tool bar. */
    static DrawingToolBar setPictureToolBar(WriteApplet applet, DrawingToolBar toolBar) {
        return applet.pictureToolBar = toolBar;
    }

    // ---------------------------------------------------------------- closing

    /** Closes the document: the applet leaves the session (the host ends the page). */
    public void close() {
        exit();
    }

    public KongWindow getKongWindow() {
        return this;
    }

    /** Closes the document, as the host closing it does. */
    public void requestClose() {
        close();
    }

    // ---------------------------------------------------------------- state

    /** The applet has no title bar: its title goes to the host's status line. */
    public void setTitle(String title) {
        try {
            showStatus(title);
        } catch (NullPointerException e) {
            // a host that gives the applet no stub has no status line
        }
    }

    public void setModified(boolean modified) {
        parts.setModified(modified);
        setTitle(parts.getTitle());
    }

    public void activate() {
        SwingUtilities.invokeLater(new FocusRequestTask(controller.getPanel(), controller.getEditor()));
    }

    @Override
    public void requestFocus() {
        controller.getEditor().requestFocusInWindow();
    }

    public void onChange(ChangeEdit edit) {
        setModified(true);
    }

    // ---------------------------------------------------------------- getters

    public DocumentController getController() {
        return controller;
    }

    public WindowParts getParts() {
        return parts;
    }

    /** The context of the applet's commands: its document pane, whose window is the applet. */
    public ContextProvider getWindow() {
        return controller.getPanel();
    }

    public DrawingHost getDrawingHost() {
        if (drawingHost == null) {
            drawingHost = new WriteDrawingHost(this);
        }
        return drawingHost;
    }
}
