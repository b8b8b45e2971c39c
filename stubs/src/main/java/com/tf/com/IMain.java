/* Replacement of the outside library interface com.tf.com.IMain: a main window of a program as its host sees it. */
package com.tf.com;

/**
 * A main window of a program, as the host that runs the program sees it. The write window
 * declares what it offers itself.
 */
public interface IMain {
}
