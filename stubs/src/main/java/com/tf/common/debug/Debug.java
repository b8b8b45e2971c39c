/* Replacement of the outside library class com.tf.common.debug.Debug: debug output to System.err. */
package com.tf.common.debug;

/**
 * Debug switch and output of the common library. The switch is on when the system property
 * "tf.debug" is "true".
 */
public class Debug {

    /** True when debug output is wanted. */
    public static boolean enabled = Boolean.getBoolean("tf.debug");

    /** Prints a debug message. */
    public static void print(String message) {
        System.err.println(message);
    }

    /** Prints a debug message when debugging is enabled. */
    public static void log(String message) {
        if (enabled) {
            System.err.println(message);
        }
    }
}
