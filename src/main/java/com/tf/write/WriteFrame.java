package com.tf.write;

import com.tf.common.control.impl.FileDialogFactory;
import com.tf.common.control.impl.IFileDialog;
import com.tf.common.kong.Kong;
import com.tf.common.kong.KongWindow;
import com.tf.drawing.CropOverlay;
import com.tf.drawing.DrawingFrame;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.ui.DrawingToolBar;
import com.tf.write.debug.Debug;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.view5.debug.DebugSelectDialog;
import com.tf.write.model.view5.debug.PoolViewerDialog;
import com.tf.write.model.view5.debug.TreeViewPanel;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.util.FileUtil;
import com.tf.write.viewer.action.Close;
import com.tf.write.viewer.ui.DrawingMenu;
import com.tf.write.viewer.ui.ViewerUtils;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Arrays;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The main window of the program, one for each open document: the menu bar and tool bar of the
 * window's commands, the document pane beside the side panel (a {@link SplitLayoutPane2}), and
 * the status bar. {@link #main(String[])} starts the program.
 * <p>
 * The commands are in the window's action map ({@link #getActions()}); New, Open, Exit and the
 * View switches are the window's own, run by {@link #runCommand(String)}.
 */
@SuppressWarnings("serial")
public class WriteFrame extends JFrame implements WindowParts.Owner, Kong, KongWindow, DrawingFrame {

    /** The menus: a menu key, then its command keys; "-" is a separator. */
    private static final String[][] MENUS = {
        {"MenuFile", "New", "Open", "Close", "-", "Save", "SaveAs", "-", "PrintDirect", "-", "Exit"},
        {"MenuEdit", "Undo", "Redo", "-", "Cut", "Copy", "Paste", "PasteAsNestedTable", "-", "SelectAll",
            "SelectElement", "-", "Find", "Replace"},
        {"MenuView", "ShowToolbar", "ShowRuler", "ShowStatusBar", "ShowFormatPanel", "ShowHideToolBarPicture"},
        {"MenuInsert", "InsertTable", "-", "InsertFootnote", "InsertDefaultFootNote", "InsertDefaultEndNote", "-",
            "InsertPageBreak", "InsertSectionBreak", "-", "InsertHeader", "InsertHeaderEven", "InsertHeaderFirst",
            "InsertFooter", "InsertFooterEven", "InsertFooterFirst", "-", "InsertPageNumber", "InsertDateTime",
            "Field", "TrailingField", "InsertSeparate", "FieldUpdate", "FieldUnlink", "FieldGoToNext",
            "FieldGoToPrevious", "-",
            "Bookmark", "-", "InsertTextbox", "InsertShape", "AddText"},
        {"MenuTable", "TableInsRowAbove", "TableInsRow", "TableInsColLeft", "TableInsCol", "InsertCell", "-",
            "TableSelectRow", "TableSelectCell", "TableLeaveCell", "-", "TableRowBorders", "TableCellBorders",
            "TableMatchFormat", "-", "SplitTable", "TableDelete"},
        {"MenuFormat", "Bold", "Underline", "Superscript", "Subscript", "-", "ListBullet", "ListNumbered",
            "BulletsNumbering", "Demote", "DemoteBodyText", "-", "ModifyStyle"},
    };

    /** The commands of the tool bar; "-" is a separator. */
    private static final String[] TOOLBAR = {"New", "Open", "Save", "-", "Cut", "Copy", "Paste", "-", "Undo",
        "Redo", "-", "Bold", "Underline", "-", "ListBullet", "ListNumbered", "-", "InsertTable"};

    /** The commands the window runs itself. */
    private static final String[] OWN_COMMANDS = {"New", "Open", "Exit", "ShowToolbar", "ShowRuler", "ShowStatusBar",
        "ShowFormatPanel", "ShowHideToolBarPicture", "DebugSelect", "ElementTree", "PoolViewer", "DumpModel"};

    /** The debug menu, added when the debug switch is on (-Dwrite.debug=true). */
    private static final String[] DEBUG_MENU = {"MenuDebug", "DebugSelect", "ElementTree", "PoolViewer", "DumpModel"};

    /** The index in {@link #toolBarComponent} of the drawing tool bar. */
    private static final int DRAWING_TOOLBAR = 6;

    /**
     * The tool bar components of the window: 0 the command tool bar, 1 the style box, 6 the
     * drawing tool bar (at the end of the command tool bar; it holds the drawing menu).
     */
    final JComponent[] toolBarComponent = new JComponent[7];

    /** The picture tool bar of the drawing host, made when first asked for. */
    CropOverlay cropOverlay;

    private final DocumentController controller;

    private final WindowParts parts;

    private WriteDrawingHost2 drawingHost;

    private boolean initialized;

    /**
     * Starts the program: sets the system look and feel, prepares the environment, reads the
     * options, and opens a window for each document path given, or one with a new untitled
     * document.
     */
    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        StartupHelper.initialize();
        WriteOptions.getOptions();
        if (args.length == 0) {
            SwingUtilities.invokeLater(new FileOpenTask(null, null));
        }
        for (String path : args) {
            SwingUtilities.invokeLater(new FileOpenTask(null, path));
        }
    }

    public WriteFrame() {
        controller = new DocumentController(this);
        parts = new WindowParts(this, controller, OWN_COMMANDS, new WindowParts.CommandRunner() {
            public void runCommand(String key) {
                // on the caller's thread, the event thread: the commands open dialogs and windows
                new FrameCommandThread(WriteFrame.this, key).run();
            }
        });
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                closeWindow();
            }
        });
    }

    /**
     * Builds the window around a document read from path (a new untitled one for null).
     *
     * @return false when the document could not be read
     */
    boolean openDocument(String path) {
        initUi();
        if (!controller.load(path)) {
            return false;
        }
        setEditable(true);
        refresh();
        SwingUtilities.invokeLater(new ClearCacheTask(this, this));
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Builds the commands, menus, tool bar, panes and status bar; once.
     */
    public void initUi() {
        if (initialized) {
            return;
        }
        initialized = true;
        String[][] menus = MENUS;
        if (Debug.enabled) {
            menus = Arrays.copyOf(MENUS, MENUS.length + 1);
            menus[MENUS.length] = DEBUG_MENU;
        }
        setJMenuBar(parts.build(getContentPane(), new SplitLayoutPane2(this), menus, TOOLBAR));
        toolBarComponent[0] = parts.toolBar;
        toolBarComponent[1] = parts.styleCombo;
        DrawingToolBar drawingToolBar = new DrawingToolBar();
        drawingToolBar.setFloatable(false);
        // the drawing menu: Draw, and the line, font, shadow and fill colours
        drawingToolBar.add(new DrawingMenu(this, false));
        parts.toolBar.add(drawingToolBar);
        toolBarComponent[DRAWING_TOOLBAR] = drawingToolBar;
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        setSize(Math.min(1000, screen.width), Math.min(800, screen.height - 40));
        setLocationByPlatform(true);
    }

    // ---------------------------------------------------------------- the window's commands

    /**
     * Runs a command of the window: New opens a window with a new document, Open asks for a
     * document to open in a new window, Exit closes every window, ShowToolbar, ShowRuler,
     * ShowStatusBar and ShowFormatPanel switch those bars and the format panel,
     * ShowHideToolBarPicture the picture toolbar (shown while a picture is selected); the debug commands
     * open the chooser of the debug viewers, the element tree or the format pool of the document,
     * or print its model to the error stream.
     */
    private void runCommand(String command) {
        if (command.equals("New")) {
            SessionState.openFile(null);
        } else if (command.equals("Open")) {
            String path = askForDocument();
            if (path != null) {
                Config.setLastDirectory(FileUtil.getParentPath(path));
                SessionState.openFile(path);
            }
        } else if (command.equals("Exit")) {
            for (WriteWindow window : SessionState.getWindows()) {
                if (window instanceof WriteFrame && !((WriteFrame) window).closeWindow()) {
                    break;
                }
            }
        } else if (command.equals("ShowToolbar")) {
            setToolbarVisible(!parts.settings.isToolbarVisible());
        } else if (command.equals("ShowRuler")) {
            setRulerVisible(!parts.settings.isRulerVisible());
        } else if (command.equals("ShowStatusBar")) {
            setStatusBarVisible(!parts.settings.isStatusBarVisible());
        } else if (command.equals("ShowFormatPanel")) {
            setPanelVisible(WindowParts.FORMAT_PANEL, !getPanel(WindowParts.FORMAT_PANEL).isVisible());
            parts.refreshStyleSelection();
        } else if (command.equals("ShowHideToolBarPicture")) {
            boolean shown = !getOption().isPictureToolBarShown();
            getOption().setPictureToolBarShown(shown);
            ViewerUtils.setCommandSelected(this, command, shown);
            controller.getEditor().getShapeTool().showPictureToolBar();
        } else if (command.equals("DebugSelect")) {
            new DebugSelectDialog(this, controller.getEditor()).setVisible(true);
        } else if (command.equals("ElementTree")) {
            JFrame tree = new JFrame(WindowParts.label("ElementTree"));
            tree.getContentPane().add(new TreeViewPanel(controller.getEditor().getDocument()));
            tree.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            tree.setSize(480, 600);
            tree.setVisible(true);
        } else if (command.equals("PoolViewer")) {
            new PoolViewerDialog(this).setVisible(true);
        } else if (command.equals("DumpModel")) {
            controller.getEditor().getActions().get("dump-model")
                    .actionPerformed(new ActionEvent(controller.getEditor(), ActionEvent.ACTION_PERFORMED, "dump-model"));
        }
    }

    /** Runs a command of the window (for {@link FrameCommandThread}). */
    static void runCommand(WriteFrame frame, String command) {
        frame.runCommand(command);
    }

    /**
     * Asks for a document to open, in the folder used last.
     *
     * @return its path, or null when the user cancelled
     */
    private String askForDocument() {
        IFileDialog dialog = FileDialogFactory.createFileDialog(this, WindowParts.label("Open"), 0, 1);
        dialog.setFilters(new String[][] {
            {ResourceLoader.getString("IDMS_DP_TYPE_XML"), "xml"},
            {ResourceLoader.getString("IDMS_DP_TYPE_DOC"), "doc"},
            {ResourceLoader.getString("IDMS_DP_TYPE_RTF"), "rtf"},
            {ResourceLoader.getString("IDMS_DP_TYPE_HTML"), "html"},
            {ResourceLoader.getString("IDMS_DP_TYPE_DOCX"), "docx"},
            {ResourceLoader.getString("IDMS_DP_TYPE_ALL"), "*"},
        }, 0);
        dialog.setInitialDirectory(Config.getLastDirectory());
        dialog.setVisible(true);
        if (dialog.getResult() != 0 || dialog.getFile() == null || dialog.getDirectory() == null) {
            return null;
        }
        return dialog.getDirectory() + dialog.getFile();
    }

    // ---------------------------------------------------------------- closing

    /**
     * Closes the window as the user asked: the document is closed first (asking to save it when
     * modified); Cancel keeps the window.
     *
     * @return false when the user cancelled
     */
    boolean closeWindow() {
        Close close = new Close();
        close.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "close"));
        if (close.isCloseAborted()) {
            setEditable(true);
            return false;
        }
        shutDown();
        return true;
    }

    /** Closes the window without asking (the host closed the document). */
    public void close() {
        shutDown();
    }

    /**
     * Removes the window from the session and disposes it; after the last window the options are
     * saved and the program ends.
     */
    private void shutDown() {
        parts.dispose();
        if (cropOverlay != null) {
            // the toolbar goes with its window: its listener, which hears the user close it, is told nothing
            for (WindowListener listener : cropOverlay.getWindowListeners()) {
                cropOverlay.removeWindowListener(listener);
            }
            cropOverlay.dispose();
        }
        boolean last = SessionState.removeWindow(this);
        dispose();
        StartupHelper.exitOnClose(this, last);
    }

    /** The window the document lives in: this frame. */
    public KongWindow getKongWindow() {
        return this;
    }

    /**
     * Asks the window to close, as the user closing it does; the question to save comes after
     * this call returns.
     */
    public void requestClose() {
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    // ---------------------------------------------------------------- state

    /** Marks the window's document modified or not (an asterisk before the title). */
    public void setModified(boolean modified) {
        parts.setModified(modified);
        String title = parts.getTitle();
        if (!title.equals(getTitle())) {
            setTitle(title);
        }
    }

    /**
     * Brings the window to the front and gives the focus to its document.
     */
    public void activate() {
        if (getExtendedState() == ICONIFIED) {
            setExtendedState(NORMAL);
        }
        toFront();
        SwingUtilities.invokeLater(new FocusRequestTask(controller.getPanel(), controller.getEditor()));
    }

    @Override
    public void requestFocus() {
        controller.getEditor().requestFocusInWindow();
    }

    /** The document's formatting changed: the style box shows the caret paragraph's style. */
    public void onChange(ChangeEdit edit) {
        setModified(true);
        parts.refreshStyleSelection();
    }

    // ---------------------------------------------------------------- getters

    /** The window's document, which is its controller. */
    public DocumentController getController() {
        return controller;
    }

    public WindowParts getParts() {
        return parts;
    }

    /** This window. */
    public WriteWindow getWindow() {
        return this;
    }

    /** The document's editor, which the drawing menu tells of its commands. */
    public JComponent getDocumentEditor() {
        return controller.getEditor();
    }

    /**
     * The commands of the drawing menu: the drawing commands, then the window's ("CharColor" the
     * font colour).
     */
    public ActionMap getActionTable() {
        return getDrawingHost().getDrawingActionMap();
    }

    public DrawingHost getDrawingHost() {
        if (drawingHost == null) {
            drawingHost = new WriteDrawingHost2(this);
        }
        return drawingHost;
    }
}
