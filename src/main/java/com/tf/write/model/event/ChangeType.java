package com.tf.write.model.event;

/**
 * What a document change did to the content: added, removed, or changed attributes only.
 */
public final class ChangeType {

    public static final ChangeType ADD = new ChangeType("add");

    public static final ChangeType REMOVE = new ChangeType("remove");

    public static final ChangeType UPDATE = new ChangeType("update");

    private final String name;

    private ChangeType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
