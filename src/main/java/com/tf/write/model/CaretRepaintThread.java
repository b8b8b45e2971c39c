/*
 * Runs one low-priority daemon thread that waits until the AWT system event queue has no pending
 * events. It then takes the oldest queued content block and schedules a ModelRefreshTask for it on
 * the event dispatch thread. Callers add blocks with enqueue, withdraw them with dequeue, and call
 * ensureStarted so that a live thread exists.
 */
package com.tf.write.model;

import java.awt.EventQueue;
import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Background thread that hands queued repaint requests to the event
 * dispatch thread once the system event queue is idle.
 */
class CaretRepaintThread extends Thread {
    private static CaretRepaintThread instance = null;
    private static Vector pendingRepaints = new Vector(10);

    private CaretRepaintThread() {
        setPriority(Thread.MIN_PRIORITY);
        setDaemon(true);
        setName("RepaintNewCaretPendingQueue");
        start();
    }

    public static void ensureStarted() {
        // A thread that has died is replaced by a new one; a live thread is reused.
        if ((instance == null) || !instance.isAlive()) {
            instance = new CaretRepaintThread();
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                sleep(10);
                EventQueue q = Toolkit.getDefaultToolkit().getSystemEventQueue();
                // Polls every 10 ms until peekEvent finds nothing queued, so repaints wait behind
                // pending input and paint events.
                while (q.peekEvent() != null) {
                    sleep(10);
                }

                synchronized (pendingRepaints) {
                    if (pendingRepaints.size() > 0) {
                        ContentBlock e = (ContentBlock) pendingRepaints.remove(0);
                        SwingUtilities.invokeLater(new ModelRefreshTask(this, e));
                    }
                }
            } catch (InterruptedException ie) {
            }
        }
    }

    public static void enqueue(ContentBlock e) {
        if (!pendingRepaints.contains(e)) {
            pendingRepaints.add(e);
        }
    }

    public static void dequeue(ContentBlock e) {
        pendingRepaints.remove(e);
    }
}
