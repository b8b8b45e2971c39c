/* Replacement of the outside library class com.tf.common.control.ListComboBoxModel: a combo box model over a list. */
package com.tf.common.control;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * A combo box model whose items are kept in a list. Subclasses fill {@link #items} and set
 * {@link #loaded} once it holds its items. Selecting an item fires a contents change, as Swing's
 * default model does.
 */
@SuppressWarnings("serial")
public class ListComboBoxModel extends AbstractListModel<Object> implements ComboBoxModel<Object> {

    /** The items shown. */
    protected List<Object> items = new ArrayList<Object>();

    /** True once the items are filled in. */
    protected boolean loaded;

    private Object selectedItem;

    public ListComboBoxModel() {
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public Object getElementAt(int index) {
        return (index >= 0 && index < items.size()) ? items.get(index) : null;
    }

    @Override
    public void setSelectedItem(Object item) {
        if ((selectedItem != null && !selectedItem.equals(item)) || (selectedItem == null && item != null)) {
            selectedItem = item;
            fireContentsChanged(this, -1, -1);
        }
    }

    @Override
    public Object getSelectedItem() {
        return selectedItem;
    }
}
