/*
 * Runnable that gives focus to the host's root component and then the editor view, then makes that
 * view active for its model's selection and caret managers.
 */
package com.tf.write;

import com.tf.write.model.Document;
import com.tf.write.model.DocumentEditor;

class FocusRequestTask implements Runnable {
    final DocumentEditor view;
    final ContextProvider host;

    FocusRequestTask(ContextProvider host, DocumentEditor view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void run() {
        host.getRootComponent().requestFocusInWindow();
        view.requestFocusInWindow();

        view.getModel().getSelectionManager().setActiveView(view);
        view.getModel().getCaretManager().setActiveView(view);
    }

}
