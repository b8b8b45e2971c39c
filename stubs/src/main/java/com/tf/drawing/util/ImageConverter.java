/* Stand-in for the outside drawing engine class com.tf.drawing.util.ImageConverter: turns images into PNG with javax.imageio. */
package com.tf.drawing.util;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import com.tf.common.imageutil.Image;

/**
 * Turns images that the JDK reads (BMP among them) into PNG. An image the JDK cannot read, such
 * as a WMF, comes back as it was.
 */
public final class ImageConverter {

    /** Image type code of PNG, as the document reader numbers image types. */
    private static final int PNG = 4;

    private ImageConverter() {
    }

    public static Image convert(Image image) throws IOException {
        BufferedImage decoded = image.getImage();
        if (decoded == null) {
            return image;
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(decoded, "png", png);
        return new Image(png.toByteArray(), PNG);
    }
}
