/*
 * Runs the document's updater after an edit, if it has one; only when the given action reports
 * read-only does it also refresh the document. A null model skips both steps.
 */
package com.tf.write;

import com.tf.write.model.Document;

class PostEditTask implements Runnable {
    final Document model;
    final ContextAwareAction flag;
    final CommandAction owner;

    PostEditTask(CommandAction owner, Document model, ContextAwareAction flag) {
        this.owner = owner;
        this.model = model;
        this.flag = flag;
    }
    public void run() {
        if (model != null && model.getUpdater() != null) {
            model.getUpdater().update();
        }
        if (model != null && flag != null && flag.isReadOnly()) {
            model.getRefresher().refresh();
        }
    }
}
