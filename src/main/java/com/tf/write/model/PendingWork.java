package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Work a document leaves for the time the program is idle, in the order it was added. The
 * background formatter runs it when it has laid out all pages.
 */
public class PendingWork {

    private final List<Runnable> tasks = new ArrayList<Runnable>();

    public synchronized void add(Runnable task) {
        tasks.add(task);
    }

    public synchronized boolean isEmpty() {
        return tasks.isEmpty();
    }

    /**
     * Runs the work added so far; work added meanwhile waits for the next call.
     */
    public void process() {
        Runnable[] now;
        synchronized (this) {
            now = tasks.toArray(new Runnable[tasks.size()]);
            tasks.clear();
        }
        for (int i = 0; i < now.length; i++) {
            now[i].run();
        }
    }
}
