/* Replacement of the outside library class com.tf.common.swing.IconLoader: loads the three icons of a command. */
package com.tf.common.swing;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads the icons of a command from one image.
 */
public class IconLoader {

    /**
     * Loads the image named by the resource (resolved as Class.getResource resolves it) and
     * returns {normal, rollover, disabled}: the image at size x size pixels, a brighter copy and
     * a grey copy. All three are null when the resource does not exist.
     */
    public static Icon[] load(String resource, int size, Class<?> base) {
        Icon[] icons = new Icon[3];
        URL location = base.getResource(resource);
        if (location == null) {
            return icons;
        }
        Image image = new ImageIcon(location).getImage();
        if (image.getWidth(null) != size || image.getHeight(null) != size) {
            image = image.getScaledInstance(size, size, Image.SCALE_SMOOTH);
        }
        icons[0] = new ImageIcon(image);
        icons[1] = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
                new FilteredImageSource(image.getSource(), new BrighterFilter())));
        icons[2] = new ImageIcon(GrayFilter.createDisabledImage(image));
        return icons;
    }

    /** Moves each colour a quarter of the way to white, keeping transparency. */
    private static class BrighterFilter extends RGBImageFilter {

        BrighterFilter() {
            canFilterIndexColorModel = true;
        }

        @Override
        public int filterRGB(int x, int y, int rgb) {
            int alpha = rgb & 0xff000000;
            int red = brighten((rgb >> 16) & 0xff);
            int green = brighten((rgb >> 8) & 0xff);
            int blue = brighten(rgb & 0xff);
            return alpha | (red << 16) | (green << 8) | blue;
        }

        private static int brighten(int value) {
            return value + (255 - value) / 4;
        }
    }
}
