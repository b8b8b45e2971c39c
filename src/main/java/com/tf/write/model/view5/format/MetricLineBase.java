package com.tf.write.model.view5.format;

import com.tf.write.model.Element;

/**
 * The measures of one line on a page: where it lies, its width, baseline and height, where its
 * text ends, and the indents it was laid out with.
 */
class MetricLineBase {

    float x;
    int y;
    int width;
    int baseline;
    int lineHeight;
    int end;
    int startIndent;
    int endIndent;
    int indentX;
    int indentWidth;
    int descent;
    Element owner;
    boolean firstInPara;

    MetricLineBase() {
    }

    MetricLineBase(float x, int y, int width, int baseline, int lineHeight, int end, int startIndent,
            int endIndent, int indentX, int indentWidth, int descent, Element owner,
            boolean firstInPara) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.baseline = baseline;
        this.lineHeight = lineHeight;
        this.end = end;
        this.startIndent = startIndent;
        this.endIndent = endIndent;
        this.indentX = indentX;
        this.indentWidth = indentWidth;
        this.descent = descent;
        this.owner = owner;
        this.firstInPara = firstInPara;
    }
}
