package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ListStyleDef;
import com.tf.write.model.StyleSheet;

/**
 * A dialog that offers list styles in lists of {@link ListStyleItem}s: the customize dialogs read
 * the selected style of a list from it and give it back changed.
 */
public interface ListStyleHost {

    /** The style selected in the list of the id; null for "None" or no selection. */
    ListStyleDef getSelectedStyle(String listId);

    /** Makes the style the custom item of the list of the id and selects it. */
    void selectStyle(String listId, ListStyleDef style);

    /** The style sheet of the document the styles are for. */
    StyleSheet getStyleSheet();
}
