/*
 * TextResolver that returns whatever DialogUtil.getText gives for the given text and this window.
 */
package com.tf.write;

import com.tf.write.editor.ui.dlg.DialogUtil;
import com.tf.writefilter.TextResolver;

class WindowTextResolver implements TextResolver {

    WriteWindow window = null;

    WindowTextResolver(WriteWindow window) {
        this.window = window;
    }

    @Override
    public String resolveText(String text) {
        return DialogUtil.getText(window, text);
    }
    
}
