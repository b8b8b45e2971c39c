/* Replacement of the outside library class com.tf.common.util.UserPreferences: the user's preferences. */
package com.tf.common.util;

/**
 * The preferences of the user. The program reads none through this class yet.
 */
public class UserPreferences {
}
