/*
 * Contract for a Write application window, combining the IMain, AppApi and WriteComponent types
 * with listeners for document events and model changes. It exposes window chrome (title, menu bar,
 * toolbar, ruler, status bar, indexed panels), the controller and editor, settings, options and
 * preferences, the drawing host, the zoom level and the font, size, style, paragraph and color
 * combo boxes.
 */
package com.tf.write;

import com.tf.com.IMain;
import com.tf.common.api.AppApi;
import com.tf.common.control.ControlPanel;
import com.tf.common.util.UserPreferences;
import com.tf.drawing.DrawingHost;
import com.tf.write.editor.Editor;
import com.tf.write.viewer.ui.control.ViewerControl;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JMenuBar;

public interface WriteWindow extends IMain, AppApi, WriteComponent, com.tf.write.model.event.DocumentEventListener,
        com.tf.write.model.event.ModelChangeListener {

    boolean isInitialized();

    void setToolbarVisible(boolean b);

    /**
     * Sets title of this window.
     */
    void setTitle(String title);

    /**
     * Refreshes the window.
     */
    void refresh();

    /**
     * Gets option object for this window.
     */
    Config getOption();

    void setJMenuBar(JMenuBar menuBar);

    JMenuBar getJMenuBar();

    ControlPanel getPanel(int index);

    /**
     * Sets the visibility of the panel.
     * @param idx panel index
     * @param b visibility
     */
    void setPanelVisible(int idx, boolean b);

    ViewerControl getViewerControl();

    void setRulerVisible(boolean b);

    void setStatusBarVisible(boolean b);

    void updateState();

    void initUi();

    /**
     * ClearCacheTask reaches the active pane and its editor view through the ViewModel returned
     * here.
     */
    ViewModel getController();

    void setEditable(boolean b);

    void close();

    int getZoomLevel();

    void activate();

    WriteSettings getSettings();

    DrawingHost getDrawingHost();

    UserPreferences getPreferences();

    public float scale(float value);

    JComboBox getFontCombo();

    JComboBox getSizeCombo();

    /**
     * Unlike the single-combo getters beside it, this one returns several style combos in one
     * array.
     */
    JComboBox[] getStyleCombos();

    JComboBox getParagraphCombo();

    JComboBox getColorCombo();

    Editor getEditor();

    /**
     * ClearCacheTask clears the modified state on the document itself, not through this method.
     */
    void setModified(boolean isModified);

    void addPanel(Component comp);

    Component getActiveComponent();
}
