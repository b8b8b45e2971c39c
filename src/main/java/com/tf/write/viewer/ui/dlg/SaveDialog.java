package com.tf.write.viewer.ui.dlg;

import com.tf.common.manager.ProductStrings;
import com.tf.write.WriteWindow;
import com.tf.write.resource.ResourceLoader;
import com.tf.write.util.FileUtil;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Asks what to do with the changes of a document whose file is read-only.
 */
public final class SaveDialog {

    private SaveDialog() {
    }

    /**
     * Asks whether to save the changes of the read-only file at path under another name.
     *
     * @return 0 to save under another name, 1 to go on without saving, 2 or -1 (dialog closed) to
     *         cancel
     */
    public static int show(WriteWindow window, String path) {
        String message = ResourceLoader.getString("IDMS_SO_SAVE_READ_ONLY").replace("@@FILE@@",
                FileUtil.getFileName(path));
        Object[] options = {ResourceLoader.getString("IDS_SAVE_AS"), ResourceLoader.getString("IDS_DONT_SAVE"),
                ResourceLoader.getString("IDS_CANCEL")};
        return JOptionPane.showOptionDialog(window instanceof Component ? (Component) window : null, message,
                ProductStrings.get("@@TFWRITE@@"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE,
                null, options, options[0]);
    }
}
