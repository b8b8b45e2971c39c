/*
 * Declares a package-private class with no members.
 */
package com.tf.write.model;

class ReaderHelper {
}
