package com.tf.write.viewer.ui.control.ruler;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab stops of a paragraph, in order.
 */
public class RulerUnit {

    private final List<TabStop> stops = new ArrayList<TabStop>();

    public RulerUnit() {
    }

    public void add(TabStop stop) {
        stops.add(stop);
    }

    public void insert(int index, TabStop stop) {
        stops.add(index, stop);
    }

    /**
     * The stop at the index; null outside the list.
     */
    public TabStop get(int index) {
        return index >= 0 && index < stops.size() ? stops.get(index) : null;
    }

    public TabStop getTab(int index) {
        return get(index);
    }

    public int getCount() {
        return stops.size();
    }

    public int getTabCount() {
        return getCount();
    }

    /**
     * Adds a left stop at the position, in position order, unless a stop is there already.
     */
    public void addTab(int position) {
        int index = 0;
        while (index < stops.size() && stops.get(index).getPosition() < position) {
            index++;
        }
        if (index == stops.size() || stops.get(index).getPosition() != position) {
            stops.add(index, new TabStop(0, position));
        }
    }

    /**
     * The stops, in order.
     */
    public TabStop[] getTabs() {
        return stops.toArray(new TabStop[stops.size()]);
    }

    /**
     * A copy whose stops are copies, so changing one list leaves the other.
     */
    public RulerUnit copy() {
        RulerUnit copy = new RulerUnit();
        for (TabStop stop : stops) {
            copy.add(stop.copy());
        }
        return copy;
    }

    /**
     * Whether the other list has the same stops in the same order.
     */
    public boolean isSame(RulerUnit other) {
        if (other == null || other.stops.size() != stops.size()) {
            return false;
        }
        for (int i = 0; i < stops.size(); i++) {
            if (!stops.get(i).isSame(other.stops.get(i))) {
                return false;
            }
        }
        return true;
    }
}
