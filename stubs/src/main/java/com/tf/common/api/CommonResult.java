/* Replacement of the outside library interface com.tf.common.api.CommonResult: a document view handed to API callers. */
package com.tf.common.api;

/**
 * A view of a document that the program hands to callers of its API.
 */
public interface CommonResult {
}
