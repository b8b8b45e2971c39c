/* Replacement of the outside library class com.tf.writefilter.xmlmodel.w.FramePr: the frame properties of a paragraph. */
package com.tf.writefilter.xmlmodel.w;

/**
 * The frame properties of a paragraph (w:framePr). Sizes and positions are in twips; anchors,
 * alignments, wrap, drop cap and height rule are the model's codes.
 */
public class FramePr {

    private int dropCap;
    private int lines;
    private int width;
    private int height;
    private int vSpace;
    private int hSpace;
    private int wrap;
    private int hAnchor;
    private int vAnchor;
    private int xAlign;
    private int yAlign;
    private int x;
    private int y;
    private int hRule;
    private boolean locked;

    public void setDropCap(int dropCap) {
        this.dropCap = dropCap;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVSpace(int vSpace) {
        this.vSpace = vSpace;
    }

    public void setHSpace(int hSpace) {
        this.hSpace = hSpace;
    }

    public void setWrap(int wrap) {
        this.wrap = wrap;
    }

    public void setHAnchor(int hAnchor) {
        this.hAnchor = hAnchor;
    }

    public void setVAnchor(int vAnchor) {
        this.vAnchor = vAnchor;
    }

    public void setXAlign(int xAlign) {
        this.xAlign = xAlign;
    }

    public void setYAlign(int yAlign) {
        this.yAlign = yAlign;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /** Sets the height rule (w:h-rule). */
    public void setHRule(int hRule) {
        this.hRule = hRule;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
