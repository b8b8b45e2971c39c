package com.tf.write.model.event;

/**
 * The kind of an undoable edit, as the undo recorder groups them.
 */
public final class EditKind {

    public static final EditKind INSERT = new EditKind("insert");

    public static final EditKind REMOVE = new EditKind("remove");

    public static final EditKind CHANGE = new EditKind("change");

    public static final EditKind COMPOUND = new EditKind("compound");

    private final String name;

    private EditKind(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
