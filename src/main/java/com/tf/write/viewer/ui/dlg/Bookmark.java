package com.tf.write.viewer.ui.dlg;

/**
 * A bookmark of a document: its id and name, and the place from the start of its start mark to
 * the end of its end mark (an empty bookmark spans just its two marks).
 */
public class Bookmark {

    private final String id;

    private final String name;

    private final int start;

    private int end;

    Bookmark(String id, String name, int start, int end) {
        this.id = id;
        this.name = name;
        this.start = start;
        this.end = end;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The offset of the bookmark's start mark. */
    public int getStart() {
        return start;
    }

    /** The offset just after the bookmark's end mark; the start's when it has none. */
    public int getEnd() {
        return end;
    }

    void setEnd(int end) {
        this.end = end;
    }
}
