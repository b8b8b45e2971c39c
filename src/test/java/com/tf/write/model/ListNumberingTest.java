/*
 * Builds list numbering on an XMLDocument. A two-level list definition is registered through
 * ListUtil, and paragraphs join it when list info is set on their attributes. The labels are then
 * read back with ModelUtil.getListInfo. Removing a paragraph does not renumber the others: the
 * labels stay as they were until refreshNumbers, refreshListsByIds or refreshListsFor recomputes
 * them. A second test drives NumberingCache on its own and checks that counting on a deeper level
 * leaves the upper level's counter alone, and that returning to the upper level advances it and
 * resets the level below.
 */
package com.tf.write.model;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ListNumberingTest {

    /** a list whose level 0 reads "1." and level 1 "a)" */
    private static int addTwoLevelList(XMLDocument doc) {
        ListStyleDef def = new ListStyleDef();
        def.setListId("0A1B2C3");
        def.setTemplateId("0409001D");
        def.addLevel(new ListLevel(0, 0, "%1.", 720, 720, -360));
        def.addLevel(new ListLevel(1, 4, "%2)", 1440, 1440, -360));
        // addList returns the list's id, which putInList then stores in each paragraph's list
        // info.
        return ListUtil.addList(doc, doc.getStyleSheet(), def);
    }

    private static void putInList(XMLDocument doc, int paragraph, int listId, int level) {
        AttributeSetWrapper a = new AttributeSetWrapper();
        // The counters are null at this point, so the paragraph has no number until the list is
        // refreshed.
        ModelUtil.setListInfo(a, new CharStyle(level, listId, null));
        doc.setParagraphAttributes(startOf(doc, paragraph), 1, a, false);
    }

    private static int startOf(XMLDocument doc, int paragraph) {
        // The index counts paragraphs inside the first section only.
        return doc.getRootElement().getChild(0).getChild(paragraph).getStart();
    }

    /** the label of each paragraph of the first section */
    private static String labels(XMLDocument doc) {
        StringBuilder b = new StringBuilder();
        Element section = doc.getRootElement().getChild(0);
        for (int i = 0; i < section.getChildCount(); i++) {
            CharStyle info = ModelUtil.getListInfo(section.getChild(i).getAttributes(), doc.getStyleSheet());
            // "-" stands for a paragraph that is not in a list. The trim removes the space after
            // the last label.
            b.append(info != null ? info.getText() : "-").append(' ');
        }
        return b.toString().trim();
    }

    @Test
    void twoLevelLabelsAndRenumberingAfterRemoval() {
        XMLDocument doc = new XMLDocument();
        doc.insertString(0, "one\ntwo\nthree\nfour", null);
        int listId = addTwoLevelList(doc);
        int[] levels = {0, 1, 1, 0};
        for (int i = 0; i < levels.length; i++) {
            putInList(doc, i, listId, levels[i]);
        }
        // Levels 0, 1, 1, 0 give "1. a) b) 2." once the list is refreshed from offset 0.
        ListUtil.refreshListsByIds(doc, 0, new int[] {listId});
        assertEquals("1. a) b) 2.", labels(doc));

        // "two" goes (with the mark that ends "one", so that "one" keeps its own paragraph
        // attributes): "three" keeps its old number until the list is renumbered
        doc.remove(startOf(doc, 1) - 1, "\ntwo".length());
        // "three" still shows the "b)" it had as the second item of level 1.
        assertEquals("1. b) 2.", labels(doc));
        CharStyle first = ModelUtil.getListInfo(doc.getParagraphElement(0).getAttributes(), doc.getStyleSheet());
        // The first paragraph's list info is the starting point, and recounting begins at the next
        // paragraph, which turns "b)" into "a)".
        ListUtil.refreshNumbers(doc, startOf(doc, 1), first);
        assertEquals("1. a) 2.", labels(doc));

        // the same through the renumbering the list actions use after a change
        AttributeSetWrapper stale = new AttributeSetWrapper();
        // The counters {0, 5} give level 1 the label "f)". This shows that a label follows the
        // counters stored with it until the list is renumbered.
        ModelUtil.setListInfo(stale, new CharStyle(1, listId, new int[] {0, 5}));
        doc.setParagraphAttributes(startOf(doc, 1), 1, stale, false);
        assertEquals("1. f) 2.", labels(doc));
        // refreshListsFor takes a set of list ids, where refreshListsByIds takes an array.
        ListUtil.refreshListsFor(doc, 0, java.util.Collections.singleton(Integer.valueOf(listId)));
        assertEquals("1. a) 2.", labels(doc));
    }

    @Test
    void numberingCacheCountsPerLevel() {
        NumberingCache cache = new NumberingCache();
        CharStyle top = new CharStyle(0, 1, null);
        CharStyle sub = new CharStyle(1, 1, null);
        // The first lookup on each level starts at {0, 0}. A second sub-level lookup gives {0, 1}.
        // Going back to the top level gives {1, 0}: the top counter advances and the sub-level
        // counter resets.
        assertArrayEquals(new int[] {0, 0}, head(cache.lookupNumbering(top, "list", 0, 1)));
        assertArrayEquals(new int[] {0, 0}, head(cache.lookupNumbering(sub, "list", -1, -1)));
        assertArrayEquals(new int[] {0, 1}, head(cache.lookupNumbering(sub, "list", -1, -1)));
        assertArrayEquals(new int[] {1, 0}, head(cache.lookupNumbering(top, "list", -1, -1)));
    }

    /**
     * Only the first two counters are compared, so any further levels in the array are ignored.
     */
    private static int[] head(int[] counters) {
        return new int[] {counters[0], counters[1]};
    }
}
