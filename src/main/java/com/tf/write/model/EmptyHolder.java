/*
 * A package-private class that declares no fields or methods.
 */
package com.tf.write.model;

class EmptyHolder {
}
