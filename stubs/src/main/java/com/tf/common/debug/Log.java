/* Replacement of the outside library class com.tf.common.debug.Log: a log on System.err. */
package com.tf.common.debug;

/**
 * Log switch and output. The switch follows the system property "tf.debug".
 */
public class Log {

    /** True when log output is wanted. */
    public static boolean enabled = Boolean.getBoolean("tf.debug");

    /** Prints a log message. */
    public static void print(String message) {
        System.err.println(message);
    }
}
