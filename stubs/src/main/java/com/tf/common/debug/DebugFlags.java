/* Replacement of the outside library class com.tf.common.debug.DebugFlags: the debug switch. */
package com.tf.common.debug;

/**
 * Debug switch read by code that prints extra diagnostics. It follows the system property
 * "tf.debug".
 */
public class DebugFlags {

    /** True when extra diagnostics are wanted. */
    public static boolean enabled = Boolean.getBoolean("tf.debug");
}
