package com.tf.write.debug;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * The debug switches of the program. They are off unless the system property write.debug is
 * true (write.debug.verbose for the verbose output, write.debug.bounds to outline each laid-out
 * line); the checks then report a failed condition with a stack trace.
 */
public final class Debug {

    public static final boolean enabled = Boolean.getBoolean("write.debug");
    public static final boolean ENABLED = enabled;
    public static final boolean DEBUG = enabled;
    public static final boolean checksEnabled = enabled;
    public static final boolean assertions = enabled;
    public static final boolean ASSERTIONS = enabled;
    public static final boolean printStackTraces = enabled;

    public static final boolean verbose = Boolean.getBoolean("write.debug.verbose");
    public static final boolean VERBOSE = verbose;

    public static final boolean drawLineBounds = Boolean.getBoolean("write.debug.bounds");

    /** the stroke of the line outlines */
    public static final Stroke debugStroke = new BasicStroke(0.5f, BasicStroke.CAP_BUTT,
            BasicStroke.JOIN_MITER, 1f, new float[] {2f, 2f}, 0f);

    private Debug() {
    }

    public static void check(boolean condition) {
        check(condition, "check failed");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            new IllegalStateException(message).printStackTrace();
        }
    }

    public static void assertTrue(boolean condition) {
        check(condition, "assertion failed");
    }

    public static void log(String message) {
        if (enabled) {
            System.err.println(message);
        }
    }

    public static void print(String message) {
        if (enabled) {
            System.err.println(message);
        }
    }
}
