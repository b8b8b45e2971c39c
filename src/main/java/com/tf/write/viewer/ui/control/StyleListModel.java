package com.tf.write.viewer.ui.control;

import com.tf.common.control.ListComboBoxModel;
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
}
