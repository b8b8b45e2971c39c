/* Replacement of the outside library interface com.tf.common.api.AppApi: the program's API seen by its host. */
package com.tf.common.api;

/**
 * The program's API as its host sees it. The write window declares what it offers itself.
 */
public interface AppApi {
}
