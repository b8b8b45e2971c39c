package com.tf.write;

import com.tf.common.control.ControlPanel;
import com.tf.common.swing.IconLoader;
import com.tf.common.util.UserPreferences;
import com.tf.io.XFile;
import com.tf.write.debug.Debug;
import com.tf.write.editor.Editor;
import com.tf.write.model.ApplyStyleAction2;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.PositionEvent;
import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.ModelEvent;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.resource.ResourceRegistry;
import com.tf.write.viewer.ui.ViewerUtils;
import com.tf.write.viewer.ui.control.MemoryMonitor;
import com.tf.write.viewer.ui.control.ProgressBarAdapter;
import com.tf.write.viewer.ui.control.StyleCellRenderer;
import com.tf.write.viewer.ui.control.StyleComboBox;
import com.tf.write.viewer.ui.control.ViewerControl;
import com.tf.write.viewer.ui.util.ComboBoxUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * The parts of a write window around its document, which the frame and the applet share: the
 * commands by key (the window's action map), the menu bar, the tool bar with the style box, the
 * side panel, the status bar, and the window's title and modified mark.
 * <p>
 * The commands are {@link CommandAction}s, except the window's own commands, which the window
 * runs itself ({@link CommandRunner}).
 */
class WindowParts {

    /** Runs the window's own commands. */
    interface CommandRunner {

        void runCommand(String key);
    }

    /**
     * A window built of these parts: the members of a write window that only hand on to its
     * parts or to its document controller, the same for the frame and the applet.
     */
    interface Owner extends WriteWindow {

        /** The window's parts around its document. */
        WindowParts getParts();

        /** The window's document, which is its controller. */
        DocumentController getController();

        /** Brings the title, the command states, the style box and the document's view up to date. */
        default void refresh() {
            setTitle(getParts().getTitle());
            getParts().updateState();
            getParts().refreshStyleSelection();
            getController().refresh();
        }

        /** Enables each command as its availability in this window says. */
        default void updateState() {
            getParts().updateState();
        }

        default void setEditable(boolean editable) {
            getController().getEditor().setEditable(editable);
        }

        /** Commits what is still pending in the editor (text being composed) before a save. */
        default void prepareForSave() {
            getController().getEditor().prepareForAction();
        }

        default void refreshStyleSelection() {
            getParts().refreshStyleSelection();
        }

        /** The document changed: the window shows it as modified. */
        default void onInsert(ChangeEdit edit) {
            setModified(true);
        }

        default void onDelete(ChangeEdit edit) {
            setModified(true);
        }

        /** The caret moved: the commands and the style box follow it; after an edit the style box does. */
        default void onModelEvent(ModelEvent event) {
            if (event instanceof PositionEvent && ((PositionEvent) event).getType() == PositionEvent.MOVED) {
                getParts().updateState();
            }
            if (event instanceof PositionEvent) {
                getParts().refreshStyleSelection();
            }
        }

        // ------------------------------------------------------------ bars and panels

        default void setToolbarVisible(boolean visible) {
            getParts().setToolbarVisible(visible);
        }

        default void setRulerVisible(boolean visible) {
            getParts().setRulerVisible(visible);
        }

        default void setStatusBarVisible(boolean visible) {
            getParts().setStatusBarVisible(visible);
        }

        default void addPanel(Component panel) {
            getParts().addPanel(panel);
        }

        default ControlPanel getPanel(int index) {
            return getParts().getPanel(index);
        }

        default void setPanelVisible(int index, boolean visible) {
            getParts().setPanelVisible(index, visible);
        }

        // ------------------------------------------------------------ getters

        /** The pane of the window's document, as {@link #getController()}. */
        default DocumentController getMultiPanel() {
            return getController();
        }

        default ViewModel getEditorPanel() {
            return getController();
        }

        default ActionMap getActions() {
            return getParts().actions;
        }

        /** The window's commands, as {@link #getActions()}. */
        default ActionMap getWriteActionMap() {
            return getParts().actions;
        }

        default WriteOptions getOption() {
            return WriteOptions.getOptions();
        }

        default WriteSettings getSettings() {
            return getParts().settings;
        }

        default UserPreferences getPreferences() {
            return getParts().preferences;
        }

        default ViewerControl getViewerControl() {
            return getParts().statusBar;
        }

        default Editor getEditor() {
            return getParts().editor;
        }

        /** The zoom of the document in percent. */
        default int getZoomLevel() {
            return getController().getPanel().getZoom();
        }

        /** The value at the zoom of the document. */
        default float scale(float value) {
            return value * getController().getPanel().getScale();
        }

        default Component getActiveComponent() {
            return getController().getEditor();
        }

        /** The font box: the window has none (there is no font command). */
        default JComboBox getFontCombo() {
            return null;
        }

        /** The size box: the window has none (there is no font size command). */
        default JComboBox getSizeCombo() {
            return null;
        }

        default JComboBox[] getStyleCombos() {
            return new JComboBox[] {getParts().styleCombo};
        }

        /** The paragraph box: the window has none. */
        default JComboBox getParagraphCombo() {
            return null;
        }

        /** The colour box: the window has none. */
        default JComboBox getColorCombo() {
            return null;
        }
    }

    /** The window's commands that other commands look up but that have no menu item. */
    private static final String[] HIDDEN_COMMANDS = {"PreviewClose", "NoteOption", "CharColor"};

    /** The index of the paragraph format panel among the side panel's panels. */
    static final int FORMAT_PANEL = 3;

    /** The keyboard shortcuts of the commands (menu accelerators). */
    private static final Object[][] ACCELERATORS = {
        {"New", KeyEvent.VK_N}, {"Open", KeyEvent.VK_O}, {"Close", KeyEvent.VK_W}, {"Save", KeyEvent.VK_S},
        {"PrintDirect", KeyEvent.VK_P}, {"Undo", KeyEvent.VK_Z}, {"Redo", KeyEvent.VK_Y}, {"Cut", KeyEvent.VK_X},
        {"Copy", KeyEvent.VK_C}, {"Paste", KeyEvent.VK_V}, {"SelectAll", KeyEvent.VK_A}, {"Bold", KeyEvent.VK_B},
        {"Underline", KeyEvent.VK_U},
    };

    final WriteSettings settings = new WriteSettings();

    final UserPreferences preferences = new UserPreferences();

    final ActionMap actions = new ActionMap();

    final ViewerControl statusBar = new ViewerControl();

    final Editor editor = new WindowEditor();

    private final WriteWindow window;

    private final DocumentController controller;

    private final String[] ownCommands;

    private final CommandRunner runner;

    private final JPanel sidePanel = new JPanel();

    private final List<Component> panels = new ArrayList<Component>();

    JToolBar toolBar;

    StyleComboBox styleCombo;

    FormatPanel formatPanel;

    private MemoryMonitor memoryMonitor;

    private boolean modified;

    /**
     * @param ownCommands the keys of the commands the window runs itself, through runner
     */
    WindowParts(WriteWindow window, DocumentController controller, String[] ownCommands, CommandRunner runner) {
        this.window = window;
        this.controller = controller;
        this.ownCommands = ownCommands;
        this.runner = runner;
    }

    // ---------------------------------------------------------------- building

    /**
     * Builds the commands and the bars, and lays the window out: the tool bar above the split
     * pane that holds the document pane and the side panel on its right, the status bar below.
     *
     * @param menus the menus: a menu key, then its command keys ("-" a separator)
     * @param tools the tool bar's command keys ("-" a separator)
     * @return the menu bar
     */
    JMenuBar build(Container content, JSplitPane split, String[][] menus, String[] tools) {
        for (String[] menu : menus) {
            for (int i = 1; i < menu.length; i++) {
                addAction(menu[i]);
            }
        }
        for (String key : tools) {
            addAction(key);
        }
        for (String key : HIDDEN_COMMANDS) {
            addAction(key);
        }
        for (String key : FormatPanel.ALIGNMENTS) {
            addAction(key);
        }
        for (String key : FormatPanel.LINE_SPACINGS) {
            addAction(key);
        }
        for (Object[] accelerator : ACCELERATORS) {
            Action action = actions.get(accelerator[0]);
            if (action != null) {
                action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(((Integer) accelerator[1]).intValue(),
                        Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
            }
        }
        setSelected("ShowToolbar", settings.isToolbarVisible());
        setSelected("ShowStatusBar", settings.isStatusBarVisible());
        setSelected("ShowRuler", settings.isRulerVisible());
        setSelected("ShowFormatPanel", false);
        setSelected("ShowHideToolBarPicture", window.getOption().isPictureToolBarShown());

        toolBar = createToolBar(tools);
        sidePanel.setLayout(new BoxLayout(sidePanel, BoxLayout.Y_AXIS));
        sidePanel.setVisible(false);
        formatPanel = new FormatPanel(actions);
        formatPanel.setVisible(false);
        addPanel(FORMAT_PANEL, formatPanel);
        split.setLeftComponent(controller.getPanel());
        split.setRightComponent(sidePanel);
        if (Debug.enabled) {
            memoryMonitor = new MemoryMonitor();
            statusBar.getMonitorPanel().add(memoryMonitor, BorderLayout.EAST);
            statusBar.setProgressListener(new ProgressBarAdapter(memoryMonitor));
        }
        content.setLayout(new BorderLayout());
        content.add(toolBar, BorderLayout.NORTH);
        content.add(split, BorderLayout.CENTER);
        content.add(statusBar, BorderLayout.SOUTH);
        return createMenuBar(menus);
    }

    private void addAction(String key) {
        if (key.equals("-") || actions.get(key) != null) {
            return;
        }
        for (String command : ownCommands) {
            if (command.equals(key)) {
                actions.put(key, new OwnCommand(key));
                return;
            }
        }
        actions.put(key, new CommandAction(key));
    }

    private void setSelected(String key, boolean selected) {
        if (actions.get(key) != null) {
            ViewerUtils.setCommandSelected(window, key, selected);
        }
    }

    private JMenuBar createMenuBar(String[][] menus) {
        JMenuBar bar = new JMenuBar();
        for (String[] keys : menus) {
            JMenu menu = new JMenu(label(keys[0]));
            String[] desc = ResourceRegistry.getActionDescriptions().get(keys[0]);
            if (desc != null && !"NULL".equals(desc[3])) {
                menu.setMnemonic(desc[3].charAt(0));
            }
            for (int i = 1; i < keys.length; i++) {
                if (keys[i].equals("-")) {
                    menu.addSeparator();
                } else {
                    Action action = actions.get(keys[i]);
                    menu.add(action.getValue(Action.SELECTED_KEY) != null ? new JCheckBoxMenuItem(action)
                            : new JMenuItem(action));
                }
            }
            bar.add(menu);
        }
        return bar;
    }

    private JToolBar createToolBar(String[] tools) {
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        bar.setRollover(true);
        for (String key : tools) {
            if (key.equals("-")) {
                bar.addSeparator();
            } else {
                Action action = actions.get(key);
                JButton button = bar.add(action);
                button.setFocusable(false);
                if (action.getValue(ContextAwareAction.ROLLOVER_ICON_KEY) instanceof Icon) {
                    button.setRolloverIcon((Icon) action.getValue(ContextAwareAction.ROLLOVER_ICON_KEY));
                }
                if (action.getValue(ContextAwareAction.DISABLED_ICON_KEY) instanceof Icon) {
                    button.setDisabledIcon((Icon) action.getValue(ContextAwareAction.DISABLED_ICON_KEY));
                }
            }
        }
        bar.addSeparator();
        styleCombo = new StyleComboBox();
        // a name typed into the box makes a new paragraph style
        styleCombo.setEditable(true);
        // each style with the icon of its type
        styleCombo.setRenderer(new StyleCellRenderer(window));
        styleCombo.setChangeListener(window);
        styleCombo.setToolTipText(label("StyleBox"));
        Dimension size = new Dimension(200, styleCombo.getPreferredSize().height);
        styleCombo.setPreferredSize(size);
        styleCombo.setMaximumSize(size);
        styleCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Enter fires "comboBoxEdited" after the change of selection it makes has fired
                // its own event: the style goes on once
                if (!"comboBoxEdited".equals(e.getActionCommand())) {
                    applyStyle();
                }
            }
        });
        bar.add(styleCombo);
        return bar;
    }

    /** The name of a command or menu, from the command resources. */
    static String label(String key) {
        String[] desc = ResourceRegistry.getActionDescriptions().get(key);
        return desc == null ? key : desc[0];
    }

    /**
     * A command the window runs itself, by key; its texts come from the command resources.
     */
    private class OwnCommand extends AbstractAction {

        private final String key;

        OwnCommand(String key) {
            this.key = key;
            putValue(Action.ACTION_COMMAND_KEY, key);
            String[] desc = ResourceRegistry.getActionDescriptions().get(key);
            putValue(Action.NAME, desc == null ? key : desc[0]);
            if (desc != null && !"NULL".equals(desc[1])) {
                putValue(Action.SHORT_DESCRIPTION, desc[1]);
            }
            if (desc != null && !"NULL".equals(desc[3])) {
                putValue(Action.MNEMONIC_KEY, Integer.valueOf(desc[3].charAt(0)));
            }
            Integer type = ResourceRegistry.ICON_TYPES.get(key);
            if (type != null) {
                Icon[] icons = IconLoader.load(ResourceRegistry.getIconPrefix(type.intValue()) + "_" + key + "_18.png",
                        18, WindowParts.class);
                if (icons[0] != null) {
                    putValue(Action.SMALL_ICON, icons[0]);
                    putValue(ContextAwareAction.ROLLOVER_ICON_KEY, icons[1]);
                    putValue(ContextAwareAction.DISABLED_ICON_KEY, icons[2]);
                }
            }
        }

        public void actionPerformed(ActionEvent e) {
            runner.runCommand(key);
        }
    }

    // ---------------------------------------------------------------- state

    /**
     * Applies the style chosen in the style box to the selection (a new name makes a paragraph
     * style from the caret paragraph).
     */
    private void applyStyle() {
        Object name = styleCombo.getSelectedItem();
        if (name == null || name.toString().length() == 0 || ComboBoxUtils.isSilent(styleCombo)) {
            return;
        }
        DocumentEditor documentEditor = controller.getEditor();
        new ApplyStyleAction2("apply-style", name.toString())
                .actionPerformed(new ActionEvent(documentEditor, ActionEvent.ACTION_PERFORMED, "apply-style"));
        documentEditor.requestFocusInWindow();
        updateState();
    }

    /**
     * Selects the style of the caret paragraph in the style box, without applying it; the box
     * lists the document's styles.
     */
    void refreshStyleSelection() {
        if (styleCombo != null) {
            if (controller.getEditor() != null && controller.getEditor().getDocument() != null) {
                styleCombo.addStyles(controller.getEditor().getDocument().getStyleSheet());
            }
            ComboBoxUtils.setSelectedItemSilently(styleCombo, ParagraphFormat.analyze(window).getStyleName());
        }
        // ParagraphFormat.analyze reset the format panel's buttons: they show the caret paragraph
        DocumentEditor documentEditor = controller.getEditor();
        if (formatPanel != null && documentEditor != null && documentEditor.getDocument() != null) {
            formatPanel.showFormat(documentEditor.getDocument().getParagraphElement(documentEditor.getSelectionStart())
                    .getAttributes());
        }
    }

    /**
     * Enables each command as its availability in the window says.
     */
    void updateState() {
        Object[] keys = actions.allKeys();
        if (keys == null) {
            return;
        }
        for (Object key : keys) {
            Action action = actions.get(key);
            if (action instanceof ContextAwareAction) {
                try {
                    action.setEnabled(((ContextAwareAction) action).getAvailability(window) != 0);
                } catch (RuntimeException e) {
                    // a command that cannot tell its state stays offered; running it shows why
                    e.printStackTrace();
                    action.setEnabled(true);
                }
            }
        }
    }

    /**
     * The window's title: the document's file name (an asterisk before it when modified, a mark
     * after it when read-only) and the product name.
     */
    String getTitle() {
        String name = controller.getTitle() == null ? "" : controller.getTitle();
        if (modified) {
            name = "*" + name;
        }
        if (controller.isReadOnly()) {
            name = name + " " + ResourceLoader.getString("IDS_READ_ONLY");
        }
        return ResourceLoader.getString("IDS_WINDOW_TITLE").replace("@@FILE@@", name);
    }

    /** Marks the document modified or not (see {@link #getTitle()}). */
    void setModified(boolean modified) {
        this.modified = modified;
    }

    // ---------------------------------------------------------------- bars and panels

    void setToolbarVisible(boolean visible) {
        settings.setToolbarVisible(visible);
        if (toolBar != null) {
            toolBar.setVisible(visible);
        }
        setSelected("ShowToolbar", visible);
    }

    /** Shows or hides the ruler beside the document (the row header of its scroll pane). */
    void setRulerVisible(boolean visible) {
        settings.setRulerVisible(visible);
        if (controller.getPanel().getRowHeader() != null) {
            controller.getPanel().getRowHeader().setVisible(visible);
            controller.getPanel().revalidate();
        }
        setSelected("ShowRuler", visible);
    }

    void setStatusBarVisible(boolean visible) {
        settings.setStatusBarVisible(visible);
        statusBar.setVisible(visible);
        setSelected("ShowStatusBar", visible);
    }

    /** Adds a panel to the side panel; its index is the one after the last panel's. */
    void addPanel(Component panel) {
        addPanel(panels.size(), panel);
    }

    /** Adds a panel to the side panel at an index (the format panel at {@link #FORMAT_PANEL}). */
    private void addPanel(int index, Component panel) {
        while (panels.size() <= index) {
            panels.add(null);
        }
        panels.set(index, panel);
        sidePanel.add(panel);
        updateSidePanel();
    }

    /** The panel of the index if it is a control panel, else null. */
    ControlPanel getPanel(int index) {
        if (index >= 0 && index < panels.size() && panels.get(index) instanceof ControlPanel) {
            return (ControlPanel) panels.get(index);
        }
        return null;
    }

    /** Shows or hides the panel of the index; the side panel shows while one of its panels does. */
    void setPanelVisible(int index, boolean visible) {
        if (index >= 0 && index < panels.size() && panels.get(index) != null) {
            panels.get(index).setVisible(visible);
            updateSidePanel();
        }
        if (index == FORMAT_PANEL) {
            setSelected("ShowFormatPanel", visible);
        }
    }

    private void updateSidePanel() {
        boolean any = false;
        for (Component panel : panels) {
            any |= panel != null && panel.isVisible();
        }
        sidePanel.setVisible(any);
        sidePanel.revalidate();
    }

    /** Stops what runs for the window (the memory monitor), when it closes. */
    void dispose() {
        if (memoryMonitor != null) {
            memoryMonitor.stop();
        }
    }

    /**
     * The window's side of its document: after a write the window's title, its hold on the
     * document's file and its commands follow the document.
     */
    private class WindowEditor implements Editor {

        public void update() {
            if (!controller.isUntitled() && controller.getFilePath() != null) {
                SessionState.registerFile(new XFile(controller.getFilePath()), window);
            }
            window.setTitle(getTitle());
            updateState();
        }

        public void refresh() {
            controller.refresh();
        }
    }
}
