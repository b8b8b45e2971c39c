package com.tf.write.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.AbstractUndoableEdit;

import com.tf.write.model.event.ChangeEdit;
import com.tf.write.model.event.ChangeType;

/**
 * A WordML document: its text, its element tree and its style sheet.
 *
 * The root holds the sections; a section holds paragraphs, tables and its section properties;
 * tables hold rows, rows cells, and cells paragraphs. A paragraph holds runs, the leaves, and may
 * hold branches such as notes and text boxes between them. Every element carries its tag under
 * ModelUtil.TAG_KEY, and every paragraph ends with a newline in its last run.
 *
 * The reader builds the tree from StoryFragments: create(specs) for a whole document,
 * insert(offset, specs) for a fragment. In a fragment, END_TAG first closes the elements open at
 * the offset, which splits them there; START_TAG opens a new element, CONTENT adds a run to the
 * open element. Elements still open at the end join with what follows the offset, and split
 * elements that are not open again keep the rest as elements of their own.
 */
public class XMLDocument extends EditableDocument implements TableDocument, DocumentModel {

    private final StyleSheet2 styles;

    private final SectionElement root;

    private int listIndex;

    private int listDefIndex;

    public XMLDocument() {
        this(new StyleSheet2());
    }

    public XMLDocument(StyleSheet2 styles) {
        this.styles = styles;
        root = new SectionElement(this);
        root.addAttribute(ModelUtil.TAG_KEY, XML.Tag.EDITOR_CONTEXT);
        BranchElement section = new DocumentElement(this, root, tagged(XML.Tag.SECTION));
        BranchElement p = new DocumentElement(this, section, tagged(XML.Tag.PARAGRAPH));
        p.splice(0, 0, new Element[] {createLeaf(p, null, 0, 1)});
        section.splice(0, 0, new Element[] {p});
        root.splice(0, 0, new Element[] {section});
    }

    private static AttributeSet2 tagged(XML.Tag tag) {
        AttributeSetWrapper a = new AttributeSetWrapper();
        a.addAttribute(ModelUtil.TAG_KEY, tag);
        return a;
    }

    public StyleSheet2 getStyleSheet() {
        return styles;
    }

    public StyleSheet2 getStyleContext() {
        return styles;
    }

    public Element getRootElement() {
        return root;
    }

    // ---------------------------------------------------------------- building from fragments

    /**
     * Replaces the whole document with the elements the specs describe.
     */
    public void create(StoryFragment[] specs) {
        writeLock();
        try {
            StringBuffer text = new StringBuffer();
            for (StoryFragment spec : specs) {
                if (spec.getType() == StoryFragment.CONTENT) {
                    text.append(spec.getText(), 0, spec.getLength());
                }
            }
            if (text.length() == 0 || text.charAt(text.length() - 1) != '\n') {
                throw new DocumentException("The document must end with a paragraph", text.length());
            }
            int oldLength = content.length();
            content.insertText(0, text.toString(), true);
            content.removeText(text.length(), oldLength, true);

            List<List<Element>> children = new ArrayList<List<Element>>();
            List<BranchElement> open = new ArrayList<BranchElement>();
            open.add(root);
            children.add(new ArrayList<Element>());
            int pos = 0;
            for (StoryFragment spec : specs) {
                BranchElement top = open.get(open.size() - 1);
                switch (spec.getType()) {
                case StoryFragment.START_TAG:
                    open.add(createBranch(top, spec.getStory()));
                    children.add(new ArrayList<Element>());
                    break;
                case StoryFragment.END_TAG:
                    if (open.size() > 1) {
                        close(open.remove(open.size() - 1), children.remove(children.size() - 1),
                                children.get(children.size() - 1));
                    }
                    break;
                case StoryFragment.CONTENT:
                    if (spec.getLength() > 0) {
                        children.get(children.size() - 1).add(
                                createLeaf(top, spec.getStory(), pos, pos + spec.getLength()));
                        pos += spec.getLength();
                    }
                    break;
                default:
                    break;
                }
            }
            while (open.size() > 1) {
                close(open.remove(open.size() - 1), children.remove(children.size() - 1),
                        children.get(children.size() - 1));
            }
            root.splice(0, root.getChildCount(), children.get(0).toArray(new Element[0]));
            setModified(false);
            fireChange(new ChangeEdit(this, 0, getLength(), ChangeType.UPDATE));
        } finally {
            writeUnlock();
        }
    }

    private static void close(BranchElement branch, List<Element> kids, List<Element> parentKids) {
        if (!kids.isEmpty()) {
            branch.splice(0, 0, kids.toArray(new Element[0]));
            parentKids.add(branch);
        }
    }

    /**
     * Inserts the text and elements of a fragment at the offset.
     */
    public void insert(int offset, StoryFragment[] specs) throws DocumentException {
        if (offset < 0 || offset > getLength()) {
            throw new DocumentException("Invalid insert", offset);
        }
        StringBuffer text = new StringBuffer();
        for (StoryFragment spec : specs) {
            if (spec.getType() == StoryFragment.CONTENT) {
                text.append(spec.getText(), 0, spec.getLength());
            }
        }
        writeLock();
        try {
            ChangeEdit e = new ChangeEdit(this, offset, text.length(), ChangeType.ADD);
            if (text.length() > 0) {
                e.addEdit(content.insertText(offset, text.toString(), false));
            }
            new FragmentInsert(e, offset, text.length()).run(specs);
            e.end();
            fireChange(e);
            fireUndoableEdit(e);
        } finally {
            writeUnlock();
        }
    }

    protected void insertUpdate(ChangeEdit e, AttributeSet2 a) {
        int offset = e.getOffset();
        int length = e.getLength();
        String text = content.getText(offset, length);
        AttributeSet2 runAttrs = a != null ? a : new AttributeSetWrapper();
        if (text.indexOf('\n') < 0) {
            if (joinsRun(e, offset, length, runAttrs)) {
                return;
            }
            new FragmentInsert(e, offset, length).run(new StoryFragment[] {
                new StoryFragment(runAttrs, StoryFragment.CONTENT, text.toCharArray(), length, offset)});
            return;
        }
        // each newline ends the paragraph; the text after it goes into a new paragraph with the
        // same paragraph attributes
        AttributeSet2 paraAttrs = ((BaseElement2) getParagraphElement(offset)).getAttributes().copy();
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        int from = 0;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', from)) {
            char[] part = text.substring(from, i + 1).toCharArray();
            specs.add(new StoryFragment(runAttrs, StoryFragment.CONTENT, part, part.length, offset + from));
            specs.add(new StoryFragment(null, StoryFragment.END_TAG));
            specs.add(new StoryFragment(paraAttrs, StoryFragment.START_TAG));
            from = i + 1;
        }
        if (from < text.length()) {
            char[] part = text.substring(from).toCharArray();
            specs.add(new StoryFragment(runAttrs, StoryFragment.CONTENT, part, part.length, offset + from));
        }
        new FragmentInsert(e, offset, length).run(specs.toArray(new StoryFragment[0]));
    }

    /**
     * Lets text typed with the attributes of the run before or at the offset become part of that
     * run; returns false when a new run is needed.
     */
    private boolean joinsRun(ChangeEdit e, int offset, int length, AttributeSet2 a) {
        Element leaf = getCharacterElement(offset);
        BranchElement para = (BranchElement) leaf.getParent();
        if (leaf.getStart() < offset) {
            return sameRun(leaf, a);
        }
        int index = para.indexOf(offset);
        Element before = index > 0 ? para.getChild(index - 1) : null;
        if (before != null && before.isLeaf() && sameRun(before, a)) {
            replace(e, para, index - 1, 2, new Element[] {
                createLeaf(para, before.getAttributes(), before.getStart(), offset + length),
                createLeaf(para, leaf.getAttributes(), offset + length, leaf.getEnd())});
            return true;
        }
        return sameRun(leaf, a);
    }

    private static boolean sameRun(Element leaf, AttributeSet2 a) {
        AttributeSet2 own = leaf.getAttributes().copy();
        AttributeSetWrapper given = new AttributeSetWrapper(a);
        given.addAttribute(ModelUtil.TAG_KEY, own.getAttribute(ModelUtil.TAG_KEY));
        return own.equals(given);
    }

    /** the paragraphs at the two ends of the text being removed */
    private transient Element[] joining;

    protected void removeUpdate(ChangeEdit e) {
        int offset = e.getOffset();
        joining = new Element[] {getParagraphElement(offset),
            getParagraphElement(offset + e.getLength())};
    }

    protected void postRemoveUpdate(ChangeEdit e) {
        BranchElement first = (BranchElement) joining[0];
        BranchElement second = (BranchElement) joining[1];
        joining = null;
        if (first != second) {
            // the first paragraph lost its end mark: it takes the runs of the second
            List<Element> kids = new ArrayList<Element>();
            for (int i = 0; i < second.getChildCount(); i++) {
                Element c = second.getChild(i);
                if (c.getStart() < c.getEnd()) {
                    kids.add(move(e, c, first));
                }
            }
            replace(e, first, first.getChildCount(), 0, kids.toArray(new Element[0]));
            BranchElement parent = (BranchElement) second.getParent();
            replace(e, parent, indexOf(parent, second), 1, new Element[0]);
        }
        removeEmpty(e, root);
    }

    /**
     * Removes the elements that lost all their text, branches whose children all went included.
     */
    private boolean removeEmpty(ChangeEdit e, BranchElement branch) {
        for (int i = branch.getChildCount() - 1; i >= 0; i--) {
            Element c = branch.getChild(i);
            boolean empty = c.isLeaf() ? c.getStart() == c.getEnd()
                    : removeEmpty(e, (BranchElement) c);
            if (empty) {
                replace(e, branch, i, 1, new Element[0]);
            }
        }
        return branch.getChildCount() == 0;
    }

    /**
     * Gives a child to another branch: a run is copied, a branch moves.
     */
    private Element move(ChangeEdit e, Element child, final BranchElement to) {
        if (child.isLeaf()) {
            return createLeaf(to, child.getAttributes(), child.getStart(), child.getEnd());
        }
        final BaseElement2 b = (BaseElement2) child;
        final Element from = b.getParent();
        b.setParent(to);
        e.addEdit(new AbstractUndoableEdit() {
            public void undo() {
                super.undo();
                b.setParent(from);
            }

            public void redo() {
                super.redo();
                b.setParent(to);
            }
        });
        return child;
    }

    private static int indexOf(BranchElement parent, Element child) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChild(i) == child) {
                return i;
            }
        }
        return -1;
    }

    protected BranchElement createBranch(Element parent, AttributeSet2 a) {
        return new DocumentElement(this, parent, a);
    }

    /**
     * A run, tagged XML.Tag.RUN unless its attributes name another tag.
     */
    protected Element createLeaf(Element parent, AttributeSet2 a, int start, int end) {
        AttributeSetWrapper attrs = a != null ? new AttributeSetWrapper(a.copy()) : new AttributeSetWrapper();
        if (!attrs.containsAttribute(ModelUtil.TAG_KEY)) {
            attrs.addAttribute(ModelUtil.TAG_KEY, XML.Tag.RUN);
        }
        return new AttributeElement(this, parent, attrs, start, end);
    }

    /**
     * One insertion of fragment specs at an offset whose text is already in the content.
     */
    private class FragmentInsert {

        private final ChangeEdit edit;

        private final int offset;

        private int pos;

        /** the branches from the root down to the paragraph that holds the offset */
        private final List<BranchElement> path = new ArrayList<BranchElement>();

        /** the index, in each path branch, of the child that holds the offset */
        private final List<Integer> index = new ArrayList<Integer>();

        /** for each path branch, the children after the offset */
        private final List<List<Element>> right = new ArrayList<List<Element>>();

        /** the part of the paragraph's run before the inserted text, and after it */
        private Element leftRun, rightRun;

        private final List<Level> open = new ArrayList<Level>();

        /** which path branches were closed at the offset */
        private final boolean[] closed;

        FragmentInsert(ChangeEdit edit, int offset, int length) {
            this.edit = edit;
            this.offset = offset;
            this.pos = offset;
            Element e = root;
            while (!e.isLeaf()) {
                BranchElement b = (BranchElement) e;
                int i = b.indexOf(offset);
                path.add(b);
                index.add(Integer.valueOf(i));
                e = b.getChild(i);
            }
            closed = new boolean[path.size()];
            BranchElement para = path.get(path.size() - 1);
            if (e.getStart() < offset) {
                leftRun = createLeaf(para, e.getAttributes(), e.getStart(), offset);
            }
            if (e.getEnd() > offset + length) {
                rightRun = createLeaf(para, e.getAttributes(), offset + length, e.getEnd());
            }
            for (int i = 0; i < path.size(); i++) {
                List<Element> rest = new ArrayList<Element>();
                if (i == path.size() - 1 && rightRun != null) {
                    rest.add(rightRun);
                }
                BranchElement b = path.get(i);
                for (int k = index.get(i) + 1; k < b.getChildCount(); k++) {
                    rest.add(b.getChild(k));
                }
                right.add(rest);
                open.add(new Level(b, i));
            }
        }

        void run(StoryFragment[] specs) {
            for (StoryFragment spec : specs) {
                Level top = open.get(open.size() - 1);
                switch (spec.getType()) {
                case StoryFragment.START_TAG:
                    open.add(new Level(createBranch(top.element, spec.getStory()), -1));
                    break;
                case StoryFragment.END_TAG:
                    if (open.size() > 1) {
                        close(open.remove(open.size() - 1), open.get(open.size() - 1));
                    }
                    break;
                case StoryFragment.CONTENT:
                    if (spec.getLength() > 0) {
                        top.kids.add(createLeaf(top.element, spec.getStory(), pos, pos + spec.getLength()));
                        pos += spec.getLength();
                    }
                    break;
                default:
                    break;
                }
            }
            finish();
        }

        /**
         * Closes a level. A path branch closed here keeps what lies before the offset and what
         * was added to it; the rest after the offset waits for finish.
         */
        private void close(Level level, Level parent) {
            if (level.path < 0) {
                if (!level.kids.isEmpty()) {
                    level.element.splice(0, 0, adopt(level.kids, level.element));
                    parent.kids.add(level.element);
                }
                return;
            }
            int i = level.path;
            BranchElement b = path.get(i);
            int c = index.get(i).intValue();
            closed[i] = true;
            List<Element> kids = new ArrayList<Element>();
            if (i == path.size() - 1 && leftRun != null) {
                kids.add(leftRun);
            }
            kids.addAll(level.kids);
            if (c + kids.size() > 0) {
                replace(edit, b, c, b.getChildCount() - c, adopt(kids, b));
                parent.kids.add(b);
            }
        }

        private void finish() {
            int depth = open.size() - 1;
            // path branches closed below the open depth keep the rest in branches of their own,
            // nested as the originals were
            Element tail = null;
            for (int i = path.size() - 1; i > depth; i--) {
                List<Element> rest = new ArrayList<Element>(right.get(i));
                if (tail != null) {
                    rest.add(0, tail);
                }
                tail = null;
                if (!rest.isEmpty()) {
                    BranchElement b = path.get(i);
                    BranchElement r = createBranch(b.getParent(), b.getAttributes().copy());
                    r.splice(0, 0, adopt(rest, r));
                    tail = r;
                }
            }
            for (int d = depth; d >= 0; d--) {
                Level level = open.get(d);
                if (tail != null) {
                    level.kids.add(tail);
                    tail = null;
                }
                if (level.path >= 0) {
                    // still open: its new children take the place of the child at the offset
                    BranchElement b = path.get(d);
                    List<Element> kids = new ArrayList<Element>();
                    if (d == path.size() - 1) {
                        if (leftRun != null) {
                            kids.add(leftRun);
                        }
                        kids.addAll(level.kids);
                        if (rightRun != null) {
                            kids.add(rightRun);
                        }
                    } else {
                        kids.addAll(level.kids);
                    }
                    replace(edit, b, index.get(d).intValue(), 1, adopt(kids, b));
                    return;
                }
                // a new branch at the depth of a path branch closed before it continues with
                // that branch's rest
                if (d < path.size() && closed[d]) {
                    level.kids.addAll(right.get(d));
                }
                close(level, open.get(d - 1));
            }
        }

        private Element[] adopt(List<Element> kids, BranchElement parent) {
            Element[] result = new Element[kids.size()];
            for (int i = 0; i < result.length; i++) {
                Element k = kids.get(i);
                result[i] = k.getParent() == parent ? k : move(edit, k, parent);
            }
            return result;
        }
    }

    /**
     * One branch open while a fragment is read: a path branch (path is its depth) or a new one.
     */
    private static class Level {

        final BranchElement element;

        final int path;

        final List<Element> kids = new ArrayList<Element>();

        Level(BranchElement element, int path) {
            this.element = element;
            this.path = path;
        }
    }

    // ---------------------------------------------------------------- attributes

    /**
     * Sets run attributes over a range: replace drops the runs' own attributes first.
     */
    public void setCharacterAttributes(int offset, int length, AttributeSet2 a, boolean replace) {
        if (length <= 0) {
            return;
        }
        writeLock();
        try {
            ChangeEdit e = new ChangeEdit(this, offset, length, ChangeType.UPDATE);
            splitRun(e, offset);
            splitRun(e, offset + length);
            for (int pos = offset; pos < offset + length;) {
                Element run = getCharacterElement(pos);
                setOwnAttributes(e, run, a, replace);
                pos = run.getEnd();
            }
            endChange(e);
        } finally {
            writeUnlock();
        }
    }

    /**
     * Sets paragraph attributes on each paragraph the range touches, at least the one at offset.
     */
    public void setParagraphAttributes(int offset, int length, AttributeSet2 a, boolean replace) {
        writeLock();
        try {
            ChangeEdit e = new ChangeEdit(this, offset, length, ChangeType.UPDATE);
            int pos = offset;
            do {
                Element para = getParagraphElement(pos);
                setOwnAttributes(e, para, a, replace);
                pos = para.getEnd();
            } while (pos < offset + length && pos <= getLength());
            endChange(e);
        } finally {
            writeUnlock();
        }
    }

    public void setParagraphAttributes(int offset, int length, AttributeSet2 a, boolean replace,
            boolean keepStyles) {
        setParagraphAttributes(offset, length, a, replace);
    }

    public void setParagraphAttributes(Element para, AttributeSet2 a, boolean replace) {
        setElementAttributes(para, a, replace);
    }

    /**
     * Sets the paragraphs' style: a carries it under ModelUtil.STYLE.
     */
    public void setParagraphStyle(int offset, int length, AttributeSet2 a, boolean replace,
            boolean keepStyles) {
        setParagraphAttributes(offset, length, a, replace);
    }

    public void applyParagraphAttributes(int offset, int length, AttributeSet2 a, boolean replace,
            Position2 end) {
        setParagraphAttributes(offset, length, a, replace);
    }

    /**
     * Sets attributes of one element.
     */
    public void setElementAttributes(Element element, AttributeSet2 a, boolean replace) {
        writeLock();
        try {
            ChangeEdit e = new ChangeEdit(this, element.getStart(),
                    element.getEnd() - element.getStart(), ChangeType.UPDATE);
            setOwnAttributes(e, element, a, replace);
            endChange(e);
        } finally {
            writeUnlock();
        }
    }

    public void changeAttributes(Element element, AttributeSet2 a, boolean replace) {
        setElementAttributes(element, a, replace);
    }

    private void setOwnAttributes(ChangeEdit e, Element element, AttributeSet2 a, boolean replace) {
        AttributeSetWrapper own = new AttributeSetWrapper(element.getAttributes().copy());
        if (replace) {
            Object tag = own.getAttribute(ModelUtil.TAG_KEY);
            own = new AttributeSetWrapper(a);
            own.addAttribute(ModelUtil.TAG_KEY, tag);
        } else {
            own.addAttributes(a);
        }
        recordAttributes(e, (BaseElement2) element, own);
    }

    /**
     * Cuts the run at pos in two, so that a change can start or end there.
     */
    private void splitRun(ChangeEdit e, int pos) {
        Element run = getCharacterElement(pos);
        if (run.getStart() < pos && pos < run.getEnd()) {
            BranchElement para = (BranchElement) run.getParent();
            replace(e, para, para.indexOf(pos), 1, new Element[] {
                createLeaf(para, run.getAttributes(), run.getStart(), pos),
                createLeaf(para, run.getAttributes(), pos, run.getEnd())});
        }
    }

    private void endChange(ChangeEdit e) {
        e.end();
        fireChange(e);
        fireUndoableEdit(e);
    }

    // ---------------------------------------------------------------- editing under other names

    public void insertText(int offset, String str, AttributeSet2 a) {
        insertString(offset, str, a);
    }

    public void delete(int offset, int length) {
        remove(offset, length);
    }

    public void deleteRange(int offset, int length) {
        remove(offset, length);
    }

    public String getTextAt(int offset, int length) {
        return getText(offset, length);
    }

    public void beginEdit(int caret) {
        beginUpdate(caret);
    }

    public void endEdit() {
        endUpdate();
    }

    public void beginCompoundEdit(int caret) {
        beginUpdate(caret);
    }

    public void endCompoundEdit() {
        endUpdate();
    }

    // ---------------------------------------------------------------- lookups

    /**
     * The run at the offset.
     */
    public Element getCharacterElement(int pos) {
        Element e = root;
        while (!e.isLeaf()) {
            e = e.getChild(e.getChildOffset(pos));
        }
        return e;
    }

    /**
     * The branch that holds the run at the offset.
     */
    public Element getParagraphElement(int pos) {
        return getCharacterElement(pos).getParent();
    }

    /**
     * The innermost element at the offset with the given tag, the run itself included.
     */
    public Element getElement(int pos, XML.Tag tag) {
        for (Element e = getCharacterElement(pos); e != null; e = e.getParent()) {
            if (ModelUtil.getTag(e.getAttributes()) == tag) {
                return e;
            }
        }
        return null;
    }

    public Element findElement(int pos, XML.Tag tag) {
        return getElement(pos, tag);
    }

    public Element getSection(int pos) {
        return getElement(pos, XML.Tag.SECTION);
    }

    public Element getSectionAt(int pos) {
        return getSection(pos);
    }

    public Element getTableElement(int pos) {
        return getElement(pos, XML.Tag.TABLE);
    }

    public Element getTable(int pos) {
        return getTableElement(pos);
    }

    public Element getEnclosingTable(int pos) {
        return getTableElement(pos);
    }

    /**
     * The outermost table at the offset.
     */
    public Element getOuterTable(int pos) {
        Element table = null;
        for (Element e = getCharacterElement(pos); e != null; e = e.getParent()) {
            if (ModelUtil.getTag(e.getAttributes()) == XML.Tag.TABLE) {
                table = e;
            }
        }
        return table;
    }

    public Element getRowElement(int pos) {
        return getElement(pos, XML.Tag.TR);
    }

    public Element getRow(int pos) {
        return getRowElement(pos);
    }

    public Element getTableRow(int pos) {
        return getRowElement(pos);
    }

    public Element getCellElement(int pos) {
        return getElement(pos, XML.Tag.TABLE_CELL);
    }

    public Element getCell(int pos) {
        return getCellElement(pos);
    }

    public Element getEnclosingCell(int pos) {
        return getCellElement(pos);
    }

    public Element getHeaderElement(int pos) {
        return getElement(pos, XML.Tag.HDR);
    }

    public Element getEnclosingHeader(int pos) {
        return getHeaderElement(pos);
    }

    public Element getFooterElement(int pos) {
        return getElement(pos, XML.Tag.ftr);
    }

    public Element getFootnote(int pos) {
        return getElement(pos, XML.Tag.FOOTNOTE);
    }

    public Element getEndnote(int pos) {
        return getElement(pos, XML.Tag.endnote);
    }

    /**
     * The footnote or endnote at the offset.
     */
    public Element getNoteElement(int pos) {
        Element note = getFootnote(pos);
        return note != null ? note : getEndnote(pos);
    }

    public Element getEnclosingNote(int pos) {
        return getNoteElement(pos);
    }

    public Element getTextboxElement(int pos) {
        return getElement(pos, XML.Tag.TEXTBOX_CONTENT);
    }

    public boolean isEmptyParagraph(int pos) {
        Element para = getParagraphElement(pos);
        return para.getEnd() - para.getStart() <= 1;
    }

        // ---------------------------------------------------------------- DocumentModel

    public void handleStateChange() {
        fireChange(new ChangeEdit(this, 0, getLength(), ChangeType.UPDATE));
    }

    public void attributesChanged(Properties style, AttributeSet2 oldAttributes, AttributeSet2 newAttributes) {
        handleStateChange();
    }

    public Color getBackground(AttributeSet2 a) {
        return ModelUtil.getBackground(a);
    }
}
