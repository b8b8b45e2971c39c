/* Replacement of the outside library class com.tf.common.imageutil.Image: an image kept as its file bytes and decoded through javax.imageio. */
package com.tf.common.imageutil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * An image of a document: the bytes of its file, the kind of file, and the picture decoded from
 * them. Kinds: 0 BMP, 1 JPEG, 3 WMF, 4 PNG. javax.imageio reads BMP, JPEG, PNG and GIF; for a
 * format it cannot read (such as WMF) the picture is null.
 */
public class Image {

    private final byte[] data;
    private final int type;
    private final BufferedImage picture;

    public Image(byte[] data, int type) {
        this.data = data;
        this.type = type;
        this.picture = decode(data);
    }

    /** The decoded picture, or null when the file could not be decoded. */
    public BufferedImage getImage() {
        return picture;
    }

    private static BufferedImage decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }
}
