package com.tf.write.viewer.ui.control;

import com.tf.common.control.BasePopupMenu;

/**
 * The context menu of the document editor: spelling suggestions first, then the commands.
 */
@SuppressWarnings("serial")
public class ContextPopupMenu extends BasePopupMenu {

    public ContextPopupMenu() {
    }
}
