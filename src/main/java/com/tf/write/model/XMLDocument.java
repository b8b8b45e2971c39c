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

    /** the styles of the sheet that are listed, and which of them are built in */
    private final StyleManager styleManager;

    private final SectionElement root;

    /** tells the document of each change of its styles */
    private final StateChangeAdapter styleListener = new StateChangeAdapter(this);

    private int listIndex;

    private int listDefIndex;

    public XMLDocument() {
        this(new StyleSheet2());
    }

    public XMLDocument(StyleSheet2 styles) {
        this.styles = styles;
        this.styleManager = new StyleManager(styles);
        styles.addChangeListener(new ModelChangeListener(this));
        root = new SectionElement(this);
        root.addAttribute(ModelUtil.TAG_KEY, XML.Tag.EDITOR_CONTEXT);
        BranchElement section = new DocumentElement(this, root, tagged(XML.Tag.SECTION));
        BranchElement p = createBranch(section, tagged(XML.Tag.PARAGRAPH));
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

    public StyleManager getStyleManager() {
        return styleManager;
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
            // a drawing goes before a drawing that starts at the offset, not into it
            XML.Tag first = specs.length > 0 && specs[0].getType() == StoryFragment.START_TAG
                    ? ModelUtil.getTag(specs[0].getStory()) : null;
            new FragmentInsert(e, offset, text.length(), first == XML.Tag.PICT || first == XML.Tag.OBJECT).run(specs);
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
        if (text.indexOf('\n') < 0 && text.indexOf('\t') < 0) {
            if (joinsRun(e, offset, length, runAttrs)) {
                return;
            }
            new FragmentInsert(e, offset, length, true).run(new StoryFragment[] {
                new StoryFragment(runAttrs, StoryFragment.CONTENT, text.toCharArray(), length, offset)});
            return;
        }
        // each newline ends the paragraph (closing any inline branch around the run first); the
        // text after it goes into a new paragraph with the same paragraph attributes
        Element para = getParagraphElement(offset);
        AttributeSet2 paraAttrs = ((BaseElement2) para).getAttributes().copy();
        FragmentInsert insert = new FragmentInsert(e, offset, length, true);
        int depth = insert.path.size() - insert.path.indexOf(para);
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        int from = 0;
        for (int i = text.indexOf('\n'); i >= 0; i = text.indexOf('\n', from)) {
            addContent(specs, runAttrs, text.substring(from, i + 1), offset + from);
            for (int k = from == 0 ? depth : 1; k > 0; k--) {
                specs.add(new StoryFragment(null, StoryFragment.END_TAG));
            }
            specs.add(new StoryFragment(paraAttrs, StoryFragment.START_TAG));
            from = i + 1;
        }
        if (from < text.length()) {
            addContent(specs, runAttrs, text.substring(from), offset + from);
        }
        insert.run(specs.toArray(new StoryFragment[0]));
    }

    /**
     * Adds the text as content of the run attributes; each tab is a run of its own marked
     * special, as the reader makes it of a w:tab.
     */
    private static void addContent(List<StoryFragment> specs, AttributeSet2 a, String text, int offset) {
        int from = 0;
        for (int i = text.indexOf('\t'); from < text.length(); i = text.indexOf('\t', from)) {
            int end = i < 0 ? text.length() : i;
            if (end > from) {
                char[] part = text.substring(from, end).toCharArray();
                specs.add(new StoryFragment(a, StoryFragment.CONTENT, part, part.length, offset + from));
            }
            if (i >= 0) {
                AttributeSetWrapper tab = new AttributeSetWrapper(a);
                tab.addAttribute(ModelUtil.SPECIAL, Boolean.TRUE);
                specs.add(new StoryFragment(tab, StoryFragment.CONTENT, new char[] {'\t'}, 1, offset + i));
            }
            from = end + 1;
        }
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
        if (first != second && !contains(first, second) && !contains(second, first)) {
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
     * The story a paragraph belongs to: its text box content, note, header or footer, or null
     * for the body.
     */
    Element storyOf(Element paragraph) {
        for (Element e = paragraph.getParent(); e != null; e = e.getParent()) {
            XML.Tag tag = ModelUtil.getTag(e.getAttributes());
            if (tag == XML.Tag.TEXTBOX_CONTENT || tag == XML.Tag.FOOTNOTE || tag == XML.Tag.endnote
                    || tag == XML.Tag.HDR || tag == XML.Tag.ftr) {
                return e;
            }
        }
        return null;
    }

    private static boolean contains(Element outer, Element inner) {
        for (Element e = inner.getParent(); e != null; e = e.getParent()) {
            if (e == outer) {
                return true;
            }
        }
        return false;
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

    /**
     * A branch; a paragraph is a FlaggedElement, whose flag the spell checker sets once it has
     * checked it.
     */
    protected BranchElement createBranch(Element parent, AttributeSet2 a) {
        if (a.getAttribute(ModelUtil.TAG_KEY) == XML.Tag.PARAGRAPH) {
            return new FlaggedElement(this, parent, a);
        }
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

        private final List<ListChange> open = new ArrayList<ListChange>();

        /** which path branches were closed at the offset */
        private final boolean[] closed;

        FragmentInsert(ChangeEdit edit, int offset, int length) {
            this(edit, offset, length, false);
        }

        /**
         * @param typed true for typed text or an inserted drawing: at the start of a drawing
         *            (w:pict, w:object) it goes before the drawing, into the paragraph, rather
         *            than into the drawing
         */
        FragmentInsert(ChangeEdit edit, int offset, int length, boolean typed) {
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
                XML.Tag tag = ModelUtil.getTag(e.getAttributes());
                if (typed && (tag == XML.Tag.PICT || tag == XML.Tag.OBJECT) && e.getStart() == offset) {
                    // the drawing's first run, which the text went into, starts after the text
                    Element first = e;
                    while (!first.isLeaf()) {
                        first = first.getChild(0);
                    }
                    BranchElement holder = (BranchElement) first.getParent();
                    replace(edit, holder, 0, 1, new Element[] {
                        createLeaf(holder, first.getAttributes(), offset + length, first.getEnd())});
                    break;
                }
            }
            closed = new boolean[path.size()];
            BranchElement para = path.get(path.size() - 1);
            if (e.getStart() < offset) {
                leftRun = createLeaf(para, e.getAttributes(), e.getStart(), offset);
            }
            if (e.getEnd() > offset + length) {
                rightRun = e.isLeaf() ? createLeaf(para, e.getAttributes(), offset + length, e.getEnd()) : e;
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
                open.add(new ListChange(XMLDocument.this, b, i, false));
            }
        }

        void run(StoryFragment[] specs) {
            for (StoryFragment spec : specs) {
                ListChange top = open.get(open.size() - 1);
                switch (spec.getType()) {
                case StoryFragment.START_TAG:
                    open.add(new ListChange(XMLDocument.this, createBranch(top.element, spec.getStory()), -1, true));
                    break;
                case StoryFragment.END_TAG:
                    if (open.size() > 1) {
                        close(open.remove(open.size() - 1), open.get(open.size() - 1));
                    }
                    break;
                case StoryFragment.CONTENT:
                    if (spec.getLength() > 0) {
                        top.added.add(createLeaf(top.element, spec.getStory(), pos, pos + spec.getLength()));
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
        private void close(ListChange level, ListChange parent) {
            if (level.index < 0) {
                if (!level.added.isEmpty()) {
                    ((BranchElement) level.element).splice(0, 0, adopt(level.added, (BranchElement) level.element));
                    parent.added.add(level.element);
                }
                return;
            }
            int i = level.index;
            BranchElement b = path.get(i);
            int c = index.get(i).intValue();
            closed[i] = true;
            List<Element> kids = new ArrayList<Element>();
            if (i == path.size() - 1 && leftRun != null) {
                kids.add(leftRun);
            }
            kids.addAll(level.added);
            if (c + kids.size() > 0) {
                replace(edit, b, c, b.getChildCount() - c, adopt(kids, b));
                parent.added.add(b);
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
                ListChange level = open.get(d);
                if (tail != null) {
                    level.added.add(tail);
                    tail = null;
                }
                if (level.index >= 0) {
                    // still open: its new children take the place of the child at the offset
                    BranchElement b = path.get(d);
                    List<Element> kids = new ArrayList<Element>();
                    if (d == path.size() - 1) {
                        if (leftRun != null) {
                            kids.add(leftRun);
                        }
                        kids.addAll(level.added);
                        if (rightRun != null) {
                            kids.add(rightRun);
                        }
                    } else {
                        kids.addAll(level.added);
                    }
                    replace(edit, b, index.get(d).intValue(), 1, adopt(kids, b));
                    return;
                }
                // a new branch at the depth of a path branch closed before it continues with
                // that branch's rest
                if (d < path.size() && closed[d]) {
                    level.added.addAll(right.get(d));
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
     * Sets the paragraphs' style, which a carries under ModelUtil.STYLE; each change is a
     * StyleChangeEdit.
     */
    public void setParagraphStyle(int offset, int length, AttributeSet2 a, boolean replace,
            boolean keepStyles) {
        Object style = a.getAttribute(ModelUtil.STYLE);
        if (!(style instanceof Properties)) {
            setParagraphAttributes(offset, length, a, replace);
            return;
        }
        writeLock();
        try {
            ChangeEdit e = new ChangeEdit(this, offset, length, ChangeType.UPDATE);
            int pos = offset;
            do {
                BaseElement2 para = (BaseElement2) getParagraphElement(pos);
                e.addEdit(new StyleChangeEdit(para, (Properties) style));
                para.setStyle((Properties) style);
                pos = para.getEnd();
            } while (pos < offset + length && pos <= getLength());
            endChange(e);
        } finally {
            writeUnlock();
        }
    }

    /**
     * Sets paragraph attributes and moves end to where the changed paragraphs end, so that a
     * caller walking the paragraphs knows how far the change went.
     */
    public void applyParagraphAttributes(int offset, int length, AttributeSet2 a, boolean replace,
            Position2 end) {
        setParagraphAttributes(offset, length, a, replace);
        content.setPosition(end, getParagraphElement(offset + Math.max(length, 1) - 1).getEnd());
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
        Object tag = own.getAttribute(ModelUtil.TAG_KEY);
        if (replace) {
            own = new AttributeSetWrapper(a);
        } else {
            own.addAttributes(a);
        }
        // the element keeps its tag, also when the attributes are another element's
        own.addAttribute(ModelUtil.TAG_KEY, tag);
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
     * The paragraph (w:p) that holds the run at the offset, through any inline branch such as a
     * bookmark between them.
     */
    public Element getParagraphElement(int pos) {
        Element run = getCharacterElement(pos);
        for (Element e = run.getParent(); e != null; e = e.getParent()) {
            if (ModelUtil.getTag(e.getAttributes()) == XML.Tag.PARAGRAPH) {
                return e;
            }
        }
        return run.getParent();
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

    /**
     * The innermost element with the tag at the offset. A field (XML.Tag.FIELD) is no element
     * of its own but runs from its begin character: the run of the begin character at the offset
     * stands for the field that begins there.
     */
    public Element findElement(int pos, XML.Tag tag) {
        if (tag == XML.Tag.FIELD) {
            Element run = pos >= 0 && pos <= getLength() ? getCharacterElement(pos) : null;
            FieldSpec spec = run != null && run.getStart() == pos ? ModelUtil.getFieldSpec(run.getAttributes()) : null;
            return spec != null && spec.getPhase() == FieldSpec.PHASE_BEGIN ? run : null;
        }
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

    /** The header or footer at the offset, or null. */
    public Element getEnclosingHeader(int pos) {
        Element header = getHeaderElement(pos);
        return header != null ? header : getFooterElement(pos);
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

    /**
     * An iterator over the elements of the tag, in document order.
     */
    public ElementIterator getElementIterator(XML.Tag tag) {
        return new ElementSkipper(tag, this);
    }

    /**
     * The container that holds the paragraph at the offset: its table cell, or null in the body.
     */
    public Element getContainerElement(int pos) {
        return getCellElement(pos);
    }

    public boolean isEmptyParagraph(int pos) {
        Element para = getParagraphElement(pos);
        return para.getEnd() - para.getStart() <= 1;
    }

    // ---------------------------------------------------------------- DocumentModel

    /**
     * The style sheet changed (a style was added): each style tells the document of its changes,
     * and the views lay out again.
     */
    public void handleStateChange() {
        for (java.util.Enumeration e = styles.getPropertyNames(); e.hasMoreElements();) {
            Properties style = styles.getProperties((String) e.nextElement());
            style.removeChangeListener(styleListener);
            style.addChangeListener(styleListener);
        }
        fireChange(new ChangeEdit(this, 0, getLength(), ChangeType.UPDATE));
    }

    /**
     * A style's attributes changed: the change can be undone, and the views lay out again.
     */
    public void attributesChanged(Properties style, AttributeSet2 oldAttributes, AttributeSet2 newAttributes) {
        if (style != null) {
            fireUndoableEdit(new UndoableParagraphEdit(style, oldAttributes, newAttributes));
        }
        fireChange(new ChangeEdit(this, 0, getLength(), ChangeType.UPDATE));
    }

    public Color getBackground(AttributeSet2 a) {
        return ModelUtil.getBackground(a);
    }

    // ---- fields and lists ----

    /**
     * The number of a new list, n of the style sheet's "\LIST\n": one more than any list
     * of the sheet or given before.
     */
    public int nextListIndex() {
        listIndex = Math.max(listIndex, ListUtil.maxListIndex(styles)) + 1;
        return listIndex;
    }

    /**
     * The number of a new list definition, n of "\LISTDEF\n": one more than any of the
     * sheet or given before.
     */
    public int nextListDefIndex() {
        listDefIndex = Math.max(listDefIndex, ListUtil.maxListDefIndex(styles)) + 1;
        return listDefIndex;
    }

    // ---- export ----

    /**
     * The run at the offset (the leaf element that holds it).
     */
    public Element getElementAt(int pos) {
        return getCharacterElement(pos);
    }

    // ---- views ----

    private transient FontResolver fontResolver;

    /** The fonts of the document's text, as the layout measures and draws it. */
    public synchronized FontResolver getFontResolver() {
        if (fontResolver == null) {
            fontResolver = new FontResolver(getStyleSheet());
        }
        return fontResolver;
    }

    /** The fonts by family, size and style that the views use. */
    public FontResolver getFontCache() {
        return getFontResolver();
    }

    /** What the layout reads layout data of elements from: the document. */
    public XMLDocument getLayoutContext() {
        return this;
    }

    /** The attributes of the document's root, which hold the document's own settings. */
    public AttributeSet getRootAttributes() {
        return (AttributeSet) getRootElement().getAttributes();
    }

    /** The innermost element with the tag at the offset; getElement under the views' name. */
    public Element getElementAt(int pos, XML.Tag tag) {
        return getElement(pos, tag);
    }

    /** The run at the offset. */
    public Element getElement(int pos) {
        return getCharacterElement(pos);
    }

    /** The run at the offset: where a field's view starts or ends. */
    public Element getPosition(int pos) {
        return getCharacterElement(pos);
    }

    /** The paragraph that holds the offset: a text item ending where it ends ends its content. */
    public Element getContentElement(int pos) {
        return getParagraphElement(pos);
    }

    /** The table at the offset, or null. */
    public Element getBlockElement(int pos) {
        return getTableElement(pos);
    }

    /** The branch in a paragraph (a picture, a text box, a field container) at the offset, or null. */
    public Element getInlineElement(int pos) {
        Element run = getCharacterElement(pos);
        for (Element e = run.getParent(); e != null; e = e.getParent()) {
            if (ModelUtil.getTag(e.getAttributes()) == XML.Tag.P) {
                return null;
            }
            Element parent = e.getParent();
            if (parent != null && ModelUtil.getTag(parent.getAttributes()) == XML.Tag.P) {
                return e;
            }
        }
        return null;
    }

    /** The element after the run at the offset in its parent, or null. */
    public Element getSiblingAt(int pos) {
        Element run = getCharacterElement(pos);
        Element parent = run.getParent();
        if (parent == null) {
            return null;
        }
        int index = parent.getChildOffset(run.getEnd());
        Element next = index >= 0 && index < parent.getChildCount() ? parent.getChild(index) : null;
        return next != null && next != run ? next : null;
    }

    /** The element that holds the drawing shape of the id, or null. */
    public Element findShape(int id) {
        return findShape(getRootElement(), id);
    }

    private static Element findShape(Element e, int id) {
        com.tf.drawing.DrawingShape shape = ModelUtil.getDrawingShape(e.getAttributes());
        if (shape != null && (int) shape.getId() == id && e.getAttributes().isDefined(ModelUtil.SHAPE)) {
            return e;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            Element found = findShape(e.getChild(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Whether the layout lays out text boxes and tables that float as part of the text instead. */
    public boolean ignoresFloats() {
        return false;
    }

    // ---- reader ----

    /** the character that ends a paragraph */
    public static final char[] NEWLINE = {'\n'};

    /** the paragraph mark as a character of its own */
    public static final char[] PARAGRAPH_MARK = {'\r'};

    /** a number the layout fills in: a note's reference mark, a page number */
    public static final char[] CONTENT_CHARS = {'\u0002'};

    /** the marks that begin a field, separate its instruction from its result, and end it */
    public static final char[] FIELD_BEGIN = {'\u0013'};
    public static final char[] FIELD_SEPARATE = {'\u0014'};
    public static final char[] FIELD_END = {'\u0015'};
    public static final char[] FIELD_CHARS = {'\u0013', '\u0014', '\u0015'};

    /** the mark of a bookmark's start or end, which the text shows as a marker */
    public static final char[] BOOKMARK_MARK = {'\u0005'};
    public static final char[] MARK_CHARS = BOOKMARK_MARK;
    public static final char[] MARKER_CHARS = BOOKMARK_MARK;

    /** a tab of a run (w:tab) */
    public static final char[] SPECIAL_CHAR = {'\t'};

    /** an optional or non-breaking hyphen (w:softHyphen, w:noBreakHyphen) */
    public static final char[] PLACEHOLDER_CONTENT = {'\u001f'};

    /** the text of the cell a reader adds at the end of a table row */
    public static final char[] CELL_CONTENT = NEWLINE;

    /** a line break, a column break and a page break (w:br) */
    public static final char[] LINE_BREAK = {'\u000b'};
    public static final char[] COLUMN_BREAK = {'\u000e'};
    public static final char[] PAGE_BREAK = {'\f'};

    /** the document's drawings and images */
    private transient DrawingGroup drawingGroup;

    public DrawingGroup getDrawingGroup() {
        if (drawingGroup == null) {
            drawingGroup = new DrawingGroup();
        }
        return drawingGroup;
    }

    /**
     * A reader that inserts a WordML fragment (the part between the processing instructions
     * StartFragment and EndFragment) at the offset; the elements open at the offset are closed as
     * far as the fragment's first block needs.
     */
    public TagHandler getTagHandler(int pos) {
        return new XMLReader(this, pos, -1);
    }

    /**
     * A reader that inserts a WordML fragment at the offset after closing popDepth of the
     * elements open there.
     */
    public TagHandler getTagHandler(int pos, int popDepth) {
        return new XMLReader(this, pos, popDepth);
    }

    /**
     * The header or footer at the offset, whose drawings lie on a layer of their own; null in
     * the body.
     */
    public Element findContainerAt(int pos) {
        Element header = getHeaderElement(pos);
        return header != null ? header : getFooterElement(pos);
    }

    // ---- editor ----

    /**
     * The table at the offset, or null (the block a table command works on).
     */
    public Element getBlockAt(int pos) {
        return getTableElement(pos);
    }

    /**
     * The table row at the offset, or null.
     */
    public Element getOwnerAt(int pos) {
        return getRowElement(pos);
    }

    /**
     * The run at the offset, whose ancestors end where the element after them starts.
     */
    public Element getElementBefore(int pos) {
        return getCharacterElement(Math.max(0, pos));
    }

    /**
     * The innermost inline object (w:object, w:pict) at the offset, or null.
     */
    public Element getObjectElement(int pos) {
        if (pos < 0 || pos > getLength()) {
            return null;
        }
        for (Element e = getCharacterElement(pos); e != null; e = e.getParent()) {
            XML.Tag tag = ModelUtil.getTag(e.getAttributes());
            if (tag == XML.Tag.OBJECT || tag == XML.Tag.PICT) {
                return e;
            }
        }
        return null;
    }

    /**
     * The innermost floating shape or text box (v:shape, v:textbox) at the offset, or null.
     */
    public Element getFloatingElement(int pos) {
        if (pos < 0 || pos > getLength()) {
            return null;
        }
        for (Element e = getCharacterElement(pos); e != null; e = e.getParent()) {
            XML.Tag tag = ModelUtil.getTag(e.getAttributes());
            if (tag == XML.Tag.shape || tag == XML.Tag.textbox) {
                return e;
            }
        }
        return null;
    }

    /**
     * The line of the model at the offset: its paragraph.
     */
    public Element getLineElement(int pos) {
        return pos >= 0 && pos <= getLength() ? getParagraphElement(pos) : null;
    }

    /**
     * The part of the document the page at the offset lays out: its section.
     */
    public Element getPageElement(int pos) {
        return getSection(pos);
    }

    /**
     * The frame at the offset, or null.
     */
    public Element getEnclosingFrame(int pos) {
        return getElement(pos, XML.Tag.FRAME);
    }

    /**
     * The end of the last paragraph of the cell, text box or section the offset lies in: the run
     * of its mark, which holds the paragraph's run formatting (w:pPr/w:rPr).
     */
    public Element getLastParagraphElement(int pos) {
        Element container = getCellElement(pos);
        if (container == null) {
            container = getTextboxElement(pos);
        }
        if (container == null) {
            container = getSection(pos);
        }
        if (container == null) {
            container = getParagraphElement(pos);
        }
        return getCharacterElement(Math.min(container.getEnd() - 1, getLength()));
    }

    public Element getFootnoteElement(int pos) {
        return getFootnote(pos);
    }

    public Element getEndnoteElement(int pos) {
        return getEndnote(pos);
    }

    /**
     * The table at the offset, the outermost one with outer; null when there is none.
     */
    public Element findTable(int pos, boolean outer) {
        return outer ? getOuterTable(pos) : getTableElement(pos);
    }

    public Element findParagraph(int pos) {
        return getParagraphElement(pos);
    }

    /**
     * The table row at the offset, of the outermost table with outer; null when there is none.
     */
    public Element findTableRow(int pos, boolean outer) {
        if (!outer) {
            return getRowElement(pos);
        }
        Element table = getOuterTable(pos);
        return table != null ? table.getChild(table.getChildOffset(pos)) : null;
    }

    /**
     * The object a click selects whole at the offset: an inline object, a floating shape or text
     * box, or a frame; null when there is none.
     */
    public Element getSelectableElement(int pos) {
        Element e = getObjectElement(pos);
        if (e == null) {
            e = getFloatingElement(pos);
        }
        if (e == null) {
            e = getEnclosingFrame(pos);
        }
        return e;
    }

    /**
     * Sets attributes of the table at the offset, or of its paragraph when it is not in a table.
     */
    public void setElementAttributes(int pos, AttributeSet2 a, boolean replace) {
        Element e = getTableElement(pos);
        setElementAttributes(e != null ? e : getParagraphElement(pos), a, replace);
    }

    /**
     * Called before the selection of a caret is deleted: typing at the place afterwards takes
     * the formatting of the deleted text.
     */
    public void prepareDelete(ContentBlock caret) {
        int p0 = Math.min(caret.getDot(), caret.getMark());
        int p1 = Math.max(caret.getDot(), caret.getMark());
        if (caret.component != null) {
            EditorAction.beforeRemove(caret.component, p0, Math.max(p1 - p0, 1));
        }
    }

    /**
     * Removes an element with its text, in one change; an element that is its parent's only
     * child takes the parent with it (a table's last row its table). The element must not hold
     * the newline that ends the document.
     */
    public void removeElement(Element element) {
        Element e = element;
        while (e.getParent() != null && e.getParent().getChildCount() == 1 && e.getParent().getParent() != null
                && ModelUtil.getTag(e.getParent().getAttributes()) != XML.Tag.SECTION) {
            e = e.getParent();
        }
        int offset = e.getStart();
        int length = e.getEnd() - offset;
        if (offset < 0 || offset + length > getLength() || e.getParent() == null) {
            throw new DocumentException("Invalid remove", offset);
        }
        writeLock();
        try {
            ChangeEdit ce = new ChangeEdit(this, offset, length, ChangeType.REMOVE);
            BranchElement parent = (BranchElement) e.getParent();
            replace(ce, parent, indexOf(parent, e), 1, new Element[0]);
            ce.addEdit(content.removeText(offset, length, false));
            ce.end();
            fireChange(ce);
            fireUndoableEdit(ce);
        } finally {
            writeUnlock();
        }
    }

    // ---- window ----

    /** The root element of the index: 0 the document's, as {@link #getElements()}. */
    public Element getRoot(int index) {
        return getElements()[index];
    }

    /** The attributes of the document's own settings (its root's), as {@link #getRootAttributes()}. */
    public AttributeSet getDefaultAttributes() {
        return getRootAttributes();
    }

    /** The paragraph at the offset, as {@link #getParagraphElement(int)}. */
    public Element getBlock(int pos) {
        return getParagraphElement(pos);
    }

    // ---- dialogs ----

    /**
     * Copies the part from start to end of the element src to the end of dst, an element that
     * holds paragraphs and tables and ends with a paragraph (a table cell, a section). The copy
     * keeps the elements the part lies in up to src itself: a table keeps its rows and cells, a
     * paragraph cut by the range gets a mark of its own. When src is a paragraph, its copy, up to
     * the range's end but without src's mark, becomes dst's last paragraph and ends with the mark
     * that ended dst; after anything else that mark stays a paragraph of its own. In one change.
     *
     * @param withAttributes whether the copies keep the attributes of the runs and the elements;
     *        otherwise they have no attributes but their tags
     * @param move whether the part copied is removed from src afterwards
     */
    public void copyContent(Element dst, Element src, int start, int end, boolean withAttributes, boolean move) {
        if (start >= end) {
            return;
        }
        Position2 from = createPosition(start);
        Position2 to = createPosition(end);
        int offset = dst.getEnd() - 1;
        Element mark = getCharacterElement(offset);
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        // dst's last paragraph ends here with a mark of its own; the copy follows it in dst
        specs.add(new StoryFragment(copyOf(mark, withAttributes), StoryFragment.CONTENT, new char[] {'\n'}, 1, offset));
        for (Element e = mark.getParent(); e != null && e != dst; e = e.getParent()) {
            specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        }
        if (ModelUtil.getTag(src.getAttributes()) == XML.Tag.PARAGRAPH) {
            // left open, it takes the old mark of dst's last paragraph
            specs.add(new StoryFragment(copyOf(src, withAttributes), StoryFragment.START_TAG));
            for (int i = 0; i < src.getChildCount(); i++) {
                copySpecs(src.getChild(i), start, Math.min(end, src.getEnd() - 1), withAttributes, specs);
            }
        } else {
            copySpecs(src, start, end, withAttributes, specs);
        }
        beginUpdate(offset);
        try {
            insert(offset, specs.toArray(new StoryFragment[0]));
            if (move) {
                remove(from.getOffset(), to.getOffset() - from.getOffset());
            }
        } finally {
            endUpdate();
        }
    }

    /**
     * The fragment specs of the part of the element from start to end: its runs, and its
     * branches, each closed again; a paragraph cut before its mark gets a mark of its own.
     */
    private void copySpecs(Element e, int start, int end, boolean withAttributes, List<StoryFragment> specs) {
        int s = Math.max(start, e.getStart());
        int t = Math.min(end, e.getEnd());
        if (s >= t) {
            return;
        }
        if (e.isLeaf()) {
            char[] text = getText(s, t - s).toCharArray();
            specs.add(new StoryFragment(copyOf(e, withAttributes), StoryFragment.CONTENT, text, text.length, s));
            return;
        }
        specs.add(new StoryFragment(copyOf(e, withAttributes), StoryFragment.START_TAG));
        for (int i = 0; i < e.getChildCount(); i++) {
            copySpecs(e.getChild(i), s, t, withAttributes, specs);
        }
        if (ModelUtil.getTag(e.getAttributes()) == XML.Tag.PARAGRAPH && t < e.getEnd()) {
            specs.add(new StoryFragment(copyOf(getCharacterElement(e.getEnd() - 1), withAttributes),
                    StoryFragment.CONTENT, new char[] {'\n'}, 1, t));
        }
        specs.add(new StoryFragment(null, StoryFragment.END_TAG));
    }

    /** The own attributes of the element, or only its tag. */
    private static AttributeSet2 copyOf(Element e, boolean withAttributes) {
        XML.Tag tag = ModelUtil.getTag(e.getAttributes());
        return withAttributes ? e.getAttributes().copy() : tag != null ? tagged(tag) : new AttributeSetWrapper();
    }

    // ---- caret in the body ----

    /**
     * Where a caret going through the body to the offset stops instead when the offset lies in
     * the headers and footers of a section (its w:sectPr, after its text): going forward after
     * them, at the start of the next section's text; going back, or past the document's end, at
     * the end of the section's text, before its last paragraph mark. Other offsets stay.
     */
    public int getBodyOffset(int pos, boolean forward) {
        Element stories = getElement(pos, XML.Tag.SECT_PR);
        if (stories == null) {
            return pos;
        }
        return forward && stories.getEnd() <= getLength() ? stories.getEnd() : Math.max(0, stories.getStart() - 1);
    }
}
