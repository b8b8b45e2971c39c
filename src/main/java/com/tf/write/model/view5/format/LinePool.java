/*
 * Keeps up to eight spare LineBreaker and LineRun objects in two static lists for the formatter to
 * reuse. Obtain takes the most recently released object, or makes a new one when the list is
 * empty. Release resets the object before putting it back.
 */
package com.tf.write.model.view5.format;

import java.util.ArrayList;

/**
 * Reusable line breakers and line runs for the formatter.
 */
public class LinePool {

    private static final int MAX_KEPT = 8;

    private static final ArrayList<LineBreaker> BREAKERS = new ArrayList<LineBreaker>();

    private static final ArrayList<LineRun> RUNS = new ArrayList<LineRun>();

    private LinePool() {
    }

    public static LineBreaker obtainBreaker() {
        synchronized (BREAKERS) {
            if (!BREAKERS.isEmpty()) {
                return BREAKERS.remove(BREAKERS.size() - 1);
            }
        }
        return new LineBreaker();
    }

    static LineRun obtainRun() {
        synchronized (RUNS) {
            if (!RUNS.isEmpty()) {
                return RUNS.remove(RUNS.size() - 1);
            }
        }
        return new LineRun();
    }

    public static void release(LineBreaker breaker) {
        breaker.clearBreaks();
        synchronized (BREAKERS) {
            // The contains check stops one object from being stored twice, which would let two
            // callers obtain the same object; once MAX_KEPT are held, further objects are simply
            // dropped.
            if (BREAKERS.size() < MAX_KEPT && !BREAKERS.contains(breaker)) {
                BREAKERS.add(breaker);
            }
        }
    }

    static void release(LineRun run) {
        run.clearAll();
        // Zeroes the run before it is pooled so that a reused run carries nothing from its last
        // line.
        run.setRunInfo(0, 0, 0, null, 0, 0, 0, false);
        run.breakType = 0;
        synchronized (RUNS) {
            if (RUNS.size() < MAX_KEPT && !RUNS.contains(run)) {
                RUNS.add(run);
            }
        }
    }
}
