package com.tf.write.model;

/**
 * Lays out and repaints the editors of a document after a paragraph break, once the event that
 * made it is done.
 */
class BreakUpdateTask implements Runnable {

    final InsertBreakAction owner;

    final Document document;

    BreakUpdateTask(InsertBreakAction owner, Document document) {
        this.owner = owner;
        this.document = document;
    }

    public void run() {
        document.refresh();
    }
}
