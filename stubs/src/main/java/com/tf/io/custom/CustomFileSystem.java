/* Replacement of the outside library class com.tf.io.custom.CustomFileSystem: tells paths of custom file systems. */
package com.tf.io.custom;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Custom file systems are places reached through a URL scheme of their own, other than the
 * standard "file", "http", "https", "ftp" and "jar".
 */
public class CustomFileSystem {

    private static final String[] STANDARD_SCHEMES = {"file", "http", "https", "ftp", "jar"};

    /** True when the path is a URL of a custom file system. */
    public static boolean isCustomPath(String path) {
        if (path == null) {
            return false;
        }
        String scheme;
        try {
            scheme = new URI(path.replace(" ", "%20").replace('\\', '/')).getScheme();
        } catch (URISyntaxException e) {
            return false;
        }
        // a single letter before the colon is a Windows drive
        if (scheme == null || scheme.length() < 2) {
            return false;
        }
        for (String standard : STANDARD_SCHEMES) {
            if (standard.equalsIgnoreCase(scheme)) {
                return false;
            }
        }
        return true;
    }
}
