package com.tf.write.viewer.ui.control;

import com.tf.common.control.ListComboBoxModel;
import com.tf.write.model.AttributeName;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.Properties;
import com.tf.write.model.StyleSheet;
import com.tf.write.model.util.StyleNames;

import java.util.ArrayList;
import java.util.Arrays;

class StyleListModel extends ListComboBoxModel {
    StyleListModel() {
        super();
        String[] s_lst = StyleNames.getStyleNames();
        // The capacity leaves room for 20 items beyond the style names. The model is marked loaded
        // as soon as it is filled.
        this.items = new ArrayList<Object>(s_lst.length + 20);
        this.items.addAll(Arrays.asList(s_lst));
        this.loaded = true;
    }

    /**
     * Lists the styles of the sheet that have a type of their own (paragraph, character, table or
     * list; a style being made has none yet, and would show under its generated key) under
     * their names: a built-in name the sheet has a style of (whatever its case) takes the style's
     * name, the others are added after the built-in ones.
     */
    void addStyles(StyleSheet sheet) {
        for (Object o : ModelUtil.getStyles(sheet)) {
            Properties style = (Properties) o;
            String name = style.getName();
            if (name == null || !style.isDefined(AttributeName.wType)) {
                continue;
            }
            int index = indexOf(name);
            if (index < 0) {
                items.add(name);
                fireIntervalAdded(this, items.size() - 1, items.size() - 1);
            } else if (!name.equals(items.get(index))) {
                items.set(index, name);
                fireContentsChanged(this, index, index);
            }
        }
    }

    /** The index of the item of the name, whatever its case; -1 for none. */
    private int indexOf(String name) {
        for (int i = 0; i < items.size(); i++) {
            if (name.equalsIgnoreCase(items.get(i).toString())) {
                return i;
            }
        }
        return -1;
    }
}
