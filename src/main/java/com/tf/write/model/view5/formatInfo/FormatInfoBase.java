package com.tf.write.model.view5.formatInfo;

/**
 * A kept line format, with the next entry of its chain.
 */
public abstract class FormatInfoBase extends FormatNode {

    /** The format of no line: returned when none was kept for an offset. */
    public static final FormatInfo NONE = new FormatInfo(null);

    private FormatInfoBase next;

    protected FormatInfoBase() {
    }

    public FormatInfoBase getNext() {
        return next;
    }

    public void setNext(FormatInfoBase next) {
        this.next = next;
    }
}
