/*
 * Tracks list-numbering counters by name. lookupNumbering finds the newest entry with the given
 * name and updates that style's counters for the requested level. If no entry matches, it creates
 * and registers a style with nine counters.
 */
package com.tf.write.model;

import java.util.Vector;

public class NumberingCache {
    private Vector entries = new Vector();

    public int[] lookupNumbering(CharStyle charStyle, String string, int listLevel, int startOverride) {
        // Scanning starts at the newest entry, so when names repeat the most recently added entry
        // wins.
        for (int index = entries.size()-1; index >= 0; --index) {
            CharStyle deeplyCachedStyle = ((NumberingCacheEntry) entries.get(index)).charStyle;

            if (string.equals(((NumberingCacheEntry) entries.get(index)).name)) {
                if (deeplyCachedStyle.getLevel() == charStyle.getLevel()) {
                    deeplyCachedStyle.incrementCounter(charStyle.getLevel());
                } else if (deeplyCachedStyle.getLevel() > charStyle.getLevel()) {
                    int i;
                    deeplyCachedStyle.incrementCounter(charStyle.getLevel());
                    deeplyCachedStyle.setLevel(charStyle.getLevel());
                    for (i = deeplyCachedStyle.getLevel()+1; i < 9; ++i) {
                        deeplyCachedStyle.setCounter(i, 0);
                    }
                } else { // deeplyCachedStyle level < charStyle level
                    // Going deeper only records the new level; no counter changes.
                    deeplyCachedStyle.setLevel(charStyle.getLevel());
                }
                return deeplyCachedStyle.getCounters();
            }
        }

        // make a new entry
        int[] counters = new int[9];
        CharStyle entry =
            new CharStyle(charStyle.getLevel(), charStyle.getNumberingId(), counters);

        // A listLevel outside 0–8 skips the start override. startOverride-1 is stored so that a
        // later increment at that level yields startOverride, e.g. a start of 5 stores 4.
        if (listLevel >= 0 && listLevel < 9) {
            entry.setCounter(listLevel, startOverride-1);
        }
        addEntry(entry, string);
        return counters;
    }

    public void addEntry(CharStyle charStyle, String string) {
        entries.addElement(new NumberingCacheEntry(this, charStyle, string));
    }

    private void trimEntries(int currentIndex) {
        for (int index = entries.size()-1; index >= currentIndex; --index) {
            entries.remove(index);
        }
    }
}
