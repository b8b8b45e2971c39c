package com.tf.write.viewer.ui.dlg;

import com.tf.write.model.ListStyleDef;

/**
 * An item of a list of the Bullets and Numbering dialog: a name and a list style, null for
 * "None".
 */
public class ListStyleItem {

    private final String name;

    private ListStyleDef style;

    /**
     * An item of one of the dialog's lists.
     */
    public ListStyleItem(StyleParagraphListDialog dialog, String name, ListStyleDef style) {
        this.name = name;
        this.style = style;
    }

    public ListStyleDef getStyle() {
        return style;
    }

    public void setStyle(ListStyleDef style) {
        this.style = style;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
