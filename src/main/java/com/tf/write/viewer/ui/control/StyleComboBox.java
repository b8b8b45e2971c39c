package com.tf.write.viewer.ui.control;

import com.tf.common.control.ComboBoxCellRenderer;
import com.tf.common.control.ListComboBoxModel;
import com.tf.write.model.StyleManager;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.util.StyleNames;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class represents a list with the styles
 */
public class StyleComboBox extends WriteComboBox implements ChangeListener, DropDownControl {

   

    public StyleComboBox() {
        super();
        // The combo starts with an empty model. LazyPopupListener swaps in the full style list on
        // the first popup opening.
        addPopupMenuListener(new LazyPopupListener(this));
        addPopupMenuListener(new HidePopupListener(this));
        setModel(new ListComboBoxModel());
        setRenderer(new ComboBoxCellRenderer());
    }
    /**
     * Lists the styles of the document's style sheet too (see StyleListModel.addStyles), once the
     * list is loaded.
     */
    public void addStyles(StyleSheet sheet) {
        if (getModel() instanceof StyleListModel) {
            ((StyleListModel) getModel()).addStyles(sheet);
        }
    }

    /**
     * The document's StyleManager listed another style: the list shows it.
     */
    public void stateChanged(ChangeEvent e) {
        addStyles(((StyleManager) e.getSource()).getStyleSheet());
    }

    /**
     * The list closed, a style chosen from it or not: the document gets the keyboard focus back.
     */
    public void popupClosed() {
        if (getChangeListener() != null) {
            getChangeListener().activate();
        }
    }

    /**
     * Select style by index.
     */
    public void setStyleIndex(int item) {
        // An index of -1 clears the selection. Either way the model is set directly, bypassing
        // WriteComboBox.setSelectedItem, so no action event is fired and activate is not called.
        if (item == -1) {
            this.getModel().setSelectedItem(null);
            return;
        }
        this.getModel().setSelectedItem(StyleNames.getDisplayName(item));
    }


    /**
     * Checks if a specified style is selected.
     */
    public boolean isStyleSelected(int styleIndex) {
        String selectedValue = (String) getSelectedItem();
        // With no selection nothing matches. The name comparison ignores case.
        if (selectedValue == null) return false;
        String currentStyleName = StyleNames.getStyleName(styleIndex);
        return selectedValue.equalsIgnoreCase(currentStyleName);
    }
}
