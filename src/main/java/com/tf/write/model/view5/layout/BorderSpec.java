package com.tf.write.model.view5.layout;

/**
 * One line of text as the formatter builds it: one line block, or several side by side when the
 * line is cut around floats. After finish() the line is as wide as its blocks reach and as tall
 * as its tallest block.
 */
public class BorderSpec extends BaseLayout {

    public BorderSpec() {
    }

    public void add(LineBlockLayout layout) {
        addChild(layout);
    }

    public LineBlockLayout get(int index) {
        return (LineBlockLayout) getChild(index);
    }

    public int size() {
        return getChildCount();
    }

    /** Sets the line's size from its blocks. */
    public void finish() {
        int w = 0;
        int h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            Layout block = getChild(i);
            w = Math.max(w, block.x + block.getDimension(0));
            h = Math.max(h, block.y + block.getDimension(1));
        }
        width = w;
        height = h;
    }

    /** The break code (LineBlockLayout.lineIndex) of the last block, 0 when there is none. */
    public int getBreakType() {
        int n = getChildCount();
        return n == 0 ? 0 : get(n - 1).lineIndex;
    }
}
