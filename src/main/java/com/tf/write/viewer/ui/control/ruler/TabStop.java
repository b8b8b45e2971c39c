package com.tf.write.viewer.ui.control.ruler;

/**
 * A tab stop: its kind (0 left, 1 centre, 2 right, 3 decimal, 4 bar, 5 the tab of a list
 * label), its position in twips and its leader (0 none).
 */
public class TabStop {

    private final int type;

    private int position;

    private final int leader;

    public TabStop(int type, int position) {
        this(type, position, 0);
    }

    public TabStop(int type, int position, int leader) {
        this.type = type;
        this.position = position;
        this.leader = leader;
    }

    public int getType() {
        return type;
    }

    /**
     * The kind of the stop; the same as getType.
     */
    public int getAlignment() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLeader() {
        return leader;
    }

    /**
     * Whether the other stop has the same kind, position and leader.
     */
    boolean isSame(TabStop other) {
        return other != null && other.type == type && other.position == position && other.leader == leader;
    }

    TabStop copy() {
        return new TabStop(type, position, leader);
    }
}
