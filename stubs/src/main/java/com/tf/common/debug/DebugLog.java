/* Replacement of the outside library class com.tf.common.debug.DebugLog: a log on System.err. */
package com.tf.common.debug;

/**
 * Diagnostic log. log() always prints, since it reports failures; println() prints only when
 * the system property "tf.debug" is "true".
 */
public class DebugLog {

    /** Logs a message, such as the text of a caught exception. */
    public static void log(String message) {
        System.err.println(message);
    }

    /** Prints a trace line when debugging is enabled. */
    public static void println(String message) {
        if (Debug.enabled) {
            System.err.println(message);
        }
    }
}
