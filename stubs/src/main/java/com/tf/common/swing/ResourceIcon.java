/* Replacement of the outside library class com.tf.common.swing.ResourceIcon: an icon loaded from a class path resource. */
package com.tf.common.swing;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An icon read from an image on the class path.
 */
@SuppressWarnings("serial")
public class ResourceIcon extends ImageIcon {

    private ResourceIcon(URL location) {
        super(location);
    }

    /**
     * Loads the image at the class path location (such as "com/x/images/a.gif") with the class
     * loader of the given class. Returns null when there is no such resource.
     */
    public static Icon load(String path, Class<?> base) {
        URL location = base.getResource(path.startsWith("/") ? path : "/" + path);
        if (location == null) {
            return null;
        }
        return new ResourceIcon(location);
    }
}
