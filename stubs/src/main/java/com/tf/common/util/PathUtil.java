/* Replacement of the outside library class com.tf.common.util.PathUtil: file name helpers. */
package com.tf.common.util;

/**
 * File name helpers.
 */
public class PathUtil {

    /**
     * Returns the extension of the file name without the dot, such as "rtf" for "memo.rtf";
     * "" when the name has none, null for a null path.
     */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        int dot = path.lastIndexOf('.');
        if (dot <= separator + 1) {
            return "";
        }
        return path.substring(dot + 1);
    }
}
