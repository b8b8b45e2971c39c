package com.tf.write;

/**
 * Switches of the editing behaviour that are set by system properties at start.
 */
public final class WriteFlags {

    /**
     * With the system property tfo.write.undoEachInsert set to true, every typed insert is its own
     * undo step instead of being grouped with the inserts around it.
     */
    private static final boolean UNDO_EACH_INSERT = Boolean.getBoolean("tfo.write.undoEachInsert");

    private WriteFlags() {
    }

    /**
     * True when each typed insert undoes on its own (see {@link UndoRecorder}).
     */
    public static boolean isEnabled() {
        return UNDO_EACH_INSERT;
    }
}
