/* Stand-in for the outside drawing engine class com.tf.drawing.PictureShape: a shape that shows an image. */
package com.tf.drawing;

import java.awt.Image;

/**
 * A shape that shows an image (VML type 75). It has no fill and no outline unless they are set.
 */
public class PictureShape extends Shape {

    private ImageFormat imageFormat;
    private Image image;

    public PictureShape(int shapeType) {
        super(shapeType);
        setFillColor(null);
        setLineColor(null);
    }

    /** Returns the image format (the crop), or null. */
    public ImageFormat getImageFormat() {
        return imageFormat;
    }

    public void setImageFormat(ImageFormat imageFormat) {
        this.imageFormat = imageFormat;
    }

    /** Returns the decoded image, or null when none was set. */
    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }
}
