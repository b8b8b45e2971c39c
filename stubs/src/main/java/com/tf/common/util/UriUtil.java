/* Replacement of the outside library class com.tf.common.util.UriUtil: tells URLs from file paths with java.net. */
package com.tf.common.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Tells URLs from local file paths.
 */
public class UriUtil {

    /**
     * Returns the URL scheme of the path in lower case, or null for a plain file path. A single
     * letter before the colon is a Windows drive, not a scheme.
     */
    private static String getScheme(String path) {
        if (path == null) {
            return null;
        }
        try {
            String scheme = new URI(path.replace(" ", "%20").replace('\\', '/')).getScheme();
            if (scheme == null || scheme.length() < 2) {
                return null;
            }
            return scheme.toLowerCase();
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /** True when the path is a URL, such as "http://host/a.doc" or "file:/tmp/a.doc". */
    public static boolean isUrl(String path) {
        return getScheme(path) != null;
    }

    /** True when the path is a URL that points off this machine, that is one with another scheme than "file". */
    public static boolean isRemote(String path) {
        String scheme = getScheme(path);
        return scheme != null && !scheme.equals("file");
    }
}
