/* Stand-in for the outside drawing engine class com.tf.drawing.ImageFormat: how a picture's image is shown. */
package com.tf.drawing;

/**
 * How a picture's image is shown: the stand-in keeps its crop.
 */
public class ImageFormat {

    private CropInfo crop;

    public void setCrop(CropInfo crop) {
        this.crop = crop;
    }

    /** Returns the crop, or null when the image is shown whole. */
    public CropInfo getCrop() {
        return crop;
    }
}
