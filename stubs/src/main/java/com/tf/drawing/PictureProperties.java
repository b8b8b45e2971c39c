/* Stand-in for the outside drawing engine class com.tf.drawing.PictureProperties: the image settings of a picture. */
package com.tf.drawing;

import java.awt.Color;

/**
 * The image settings of a picture as VML gives them (v:imagedata).
 */
public class PictureProperties {

    private int imageId = -1;
    private double grain = 1;
    private double blackLevel;
    private double gamma = 1;
    private Color chromaKey;
    private boolean grayscale;
    private boolean bilevel;

    /** Sets the number of the image in the document's image store. */
    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    /** Sets the contrast gain (1 leaves the image as it is). */
    public void setGrain(double grain) {
        this.grain = grain;
    }

    /** Sets the brightness shift (0 leaves the image as it is). */
    public void setBlackLevel(double blackLevel) {
        this.blackLevel = blackLevel;
    }

    /** Sets the gamma correction (1 leaves the image as it is). */
    public void setGamma(double gamma) {
        this.gamma = gamma;
    }

    /** Sets the colour shown as transparent. */
    public void setChromaKey(Color chromaKey) {
        this.chromaKey = chromaKey;
    }

    public void setGrayscale(boolean grayscale) {
        this.grayscale = grayscale;
    }

    public void setBilevel(boolean bilevel) {
        this.bilevel = bilevel;
    }
}
