package com.tf.write.model;

/**
 * Lays out and repaints the editors of a document after a list change, once the event that made
 * it is done.
 */
class EditorRefreshTask implements Runnable {

    final BulletListAction owner;

    final Document document;

    EditorRefreshTask(BulletListAction owner, Document document) {
        this.owner = owner;
        this.document = document;
    }

    public void run() {
        document.refresh();
    }
}
