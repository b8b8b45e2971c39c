package com.tf.write.model;

/**
 * The line of text the caret is on: its number on its page and its range.
 */
public class RowInfo {

    public final int page;

    public final int line;

    public final int start;

    public final int end;

    public RowInfo(int page, int line, int start, int end) {
        this.page = page;
        this.line = line;
        this.start = start;
        this.end = end;
    }
}
