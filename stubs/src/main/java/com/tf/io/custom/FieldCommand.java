/* Replacement of the outside library class com.tf.io.custom.FieldCommand: tells local paths. */
package com.tf.io.custom;

import com.tf.common.util.UriUtil;

/**
 * Path checks.
 */
public class FieldCommand {

    /** True when the path names a file on this machine: a plain path or a "file:" URL. */
    public static boolean isLocalPath(String path) {
        return path != null && !UriUtil.isRemote(path);
    }
}
