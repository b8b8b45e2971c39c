/* Replacement of the outside library class com.tf.common.util.TFSystemUtil: opens links through java.awt.Desktop or xdg-open. */
package com.tf.common.util;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hands links on to the system.
 */
public class TFSystemUtil {

    /**
     * Opens the URL in the system's web browser, through java.awt.Desktop or, on Linux and other
     * Unix systems without it, through xdg-open. Returns false when the URL is not valid or the
     * system has no way to open it.
     *
     * @throws IOException when the browser cannot be started
     */
    public static boolean openBrowser(String url) throws IOException {
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            return false;
        }
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(uri);
            return true;
        }
        if (SystemInfo.getPlatform() == SystemInfo.PLATFORM_UNIX) {
            new ProcessBuilder("xdg-open", uri.toString()).start();
            return true;
        }
        return false;
    }
}
