package com.tf.write.model;

/**
 * The type of the extra argument of a constructor that a class opens to its package in place of a
 * private one; the argument is always null, and nothing of this type is made.
 */
final class ConstructorAccess {

    private ConstructorAccess() {
    }
}
