package com.tf.write.model;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.UIManager;

/**
 * The table operations of an editor on one table: its rows and cells as the selection covers
 * them, inserting rows and columns, deleting cells and columns, and saving and restoring the
 * attributes of rows and cells around an insertion. A table is w:tbl, its rows w:tr, its cells
 * w:tc holding paragraphs; new rows and cells are read into the document as fragments.
 */
public class TableLayout implements Table {

    /** the selection is one cell */
    public static final int SELECTION_CELL = 1;

    /** the selection is several cells of one table */
    public static final int SELECTION_CELLS = 2;

    /** the selection covers whole rows, or the whole table */
    public static final int SELECTION_ROWS = 3;

    /** the selection is not in a table */
    public static final int SELECTION_NONE = 0;

    private final DocumentEditor editor;

    /** the offset the layout was made at */
    private final int index;

    /** whether the first row is repeated as a header row on each page */
    private boolean headerRow;

    /** whether the attributes saved last are of a row (else of a table) */
    private boolean savedFromRow;

    /** whether apply puts row borders on (else off), once its first row has decided */
    private Boolean rowBorders;

    /** the cells selected with addCellSelection, waiting for commit */
    private final List<Element> pendingCells = new ArrayList<Element>();

    private TableLayout(DocumentEditor editor, int index) {
        this.editor = editor;
        this.index = index;
    }

    // ---------------------------------------------------------------- finding the layout

    /**
     * The layout of the table at the offset (the innermost one, or the outermost with outer),
     * or null when the offset is not in a table.
     */
    public static TableLayout findAt(DocumentEditor editor, int offset, boolean outer) {
        XMLDocument doc = editor.getDocument();
        if (offset < 0 || offset > doc.getLength()) {
            return null;
        }
        Element table = outer ? doc.getOuterTable(offset) : doc.getTableElement(offset);
        return table != null ? new TableLayout(editor, offset) : null;
    }

    public static TableLayout find(DocumentEditor editor, int offset, boolean outer) {
        return findAt(editor, offset, outer);
    }

    public static TableLayout forIndex(DocumentEditor editor, int offset, boolean outer) {
        return findAt(editor, offset, outer);
    }

    public static TableLayout create(DocumentEditor editor, int offset, boolean outer) {
        return findAt(editor, offset, outer);
    }

    /**
     * The layout of the table at the caret, or null.
     */
    public static TableLayout findAtCaret(DocumentEditor editor, boolean outer) {
        return findAt(editor, editor.getSelectionStart(), outer);
    }

    public static TableLayout find(DocumentEditor editor, boolean outer) {
        return findAtCaret(editor, outer);
    }

    public static TableLayout forCaret(DocumentEditor editor, boolean outer) {
        return findAtCaret(editor, outer);
    }

    public static TableLayout forCaret(ActionTarget target, boolean outer) {
        return target instanceof DocumentEditor ? findAtCaret((DocumentEditor) target, outer) : null;
    }

    public static TableLayout forEditor(DocumentEditor editor, boolean outer) {
        return findAtCaret(editor, outer);
    }

    public static TableLayout create(DocumentEditor editor, boolean outer) {
        return findAtCaret(editor, outer);
    }

    public static TableLayout getInstance(DocumentEditor editor, boolean outer) {
        return findAtCaret(editor, outer);
    }

    public static TableLayout of(DocumentEditor editor, boolean outer) {
        return findAtCaret(editor, outer);
    }

    public static Table getTable(DocumentEditor editor, boolean outer) {
        return findAtCaret(editor, outer);
    }

    /**
     * The table that holds the element (the element itself when it is one), or null.
     */
    public static Element findTable(Element e) {
        for (; e != null; e = e.getParent()) {
            if (ModelUtil.getTag(e.getAttributes()) == XML.Tag.TABLE) {
                return e;
            }
        }
        return null;
    }

    /**
     * Whether the ranges start in a table.
     */
    public static boolean isInTable(DocumentEditor editor, Range[] ranges) {
        int pos = ranges != null && ranges.length > 0 ? ranges[0].start() : editor.getSelectionStart();
        return editor.getDocument().getTableElement(pos) != null;
    }

    public static boolean isInTable(DocumentEditor editor, Range range) {
        return isInTable(editor, new Range[] {range});
    }

    /**
     * The cell the ranges start in, or null.
     */
    public static Element getCell(DocumentEditor editor, Range[] ranges) {
        int pos = ranges != null && ranges.length > 0 ? ranges[0].start() : editor.getSelectionStart();
        return editor.getDocument().getCellElement(pos);
    }

    public static Element getCell(DocumentEditor editor, Range range) {
        return getCell(editor, new Range[] {range});
    }

    // ---------------------------------------------------------------- the table and its selection

    private XMLDocument doc() {
        return editor.getDocument();
    }

    /**
     * The table of the layout.
     */
    public Element getTableElement() {
        return doc().getTableElement(Math.min(index, doc().getLength()));
    }

    /**
     * The table the ranges start in, else the layout's table.
     */
    public Element getTable(Range[] ranges) {
        if (ranges != null && ranges.length > 0) {
            Element t = doc().getTableElement(ranges[0].start());
            if (t != null) {
                return t;
            }
        }
        return getTableElement();
    }

    public final Element findTable(Range[] ranges) {
        return getTable(ranges);
    }

    public final Element getTableElement(Range[] ranges) {
        return getTable(ranges);
    }

    /**
     * The row of the table the offset lies in, -1 when it lies in none.
     */
    public int getRowIndex(int offset) {
        Element table = getTableElement();
        if (table == null || offset < table.getStart() || offset >= table.getEnd()) {
            return -1;
        }
        return table.getChildOffset(offset);
    }

    /**
     * The cells of the table that the ranges touch, row by row: a Vector per row holding its
     * selected cells in order. The caret's cell when nothing is selected.
     */
    public Vector getSelectedRows(Range[] ranges) {
        Element table = getTable(ranges);
        Vector rows = new Vector();
        if (table == null) {
            return rows;
        }
        if (ranges == null || ranges.length == 0) {
            ranges = new Range[] {new SelectionRange(editor.getSelectionStart(), editor.getSelectionEnd())};
        }
        for (int r = 0; r < table.getChildCount(); r++) {
            Element row = table.getChild(r);
            Vector cells = new Vector();
            for (int c = 0; c < row.getChildCount(); c++) {
                Element cell = row.getChild(c);
                if (touches(cell, ranges)) {
                    cells.add(cell);
                }
            }
            if (!cells.isEmpty()) {
                rows.add(cells);
            }
        }
        return rows;
    }

    public final Vector getRows(Range[] ranges) {
        return getSelectedRows(ranges);
    }

    public final Vector getCellRows(Range[] ranges) {
        return getSelectedRows(ranges);
    }

    public final Vector findColumns(Range[] ranges) {
        return getSelectedRows(ranges);
    }

    public final Vector getColumns(Range[] ranges) {
        return getSelectedRows(ranges);
    }

    private static boolean touches(Element cell, Range[] ranges) {
        for (int i = 0; i < ranges.length; i++) {
            int p0 = ranges[i].start();
            int p1 = ranges[i].end();
            if (p0 == p1 ? (p0 >= cell.getStart() && p0 < cell.getEnd())
                    : (p0 < cell.getEnd() && p1 > cell.getStart())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cell elements of selected cells.
     */
    public Vector getCellElements(SelectedCell[] cells) {
        Vector v = new Vector();
        if (cells != null) {
            for (int i = 0; i < cells.length; i++) {
                v.add(cells[i].getElement());
            }
        }
        return v;
    }

    /**
     * Whether the selection covers the whole table at the offset.
     */
    public boolean isTableSelected(int offset) {
        Element table = doc().getTableElement(offset);
        if (table == null) {
            return false;
        }
        return editor.getSelectionStart() <= table.getStart()
                && editor.getSelectionEnd() >= table.getEnd() - 1;
    }

    /**
     * What the ranges select: one cell, several cells, whole rows, or nothing in a table.
     */
    public int getSelectionKind(Range[] ranges) {
        Element table = getTable(ranges);
        if (table == null) {
            return SELECTION_NONE;
        }
        Vector rows = getSelectedRows(ranges);
        int cells = 0;
        boolean wholeRows = !rows.isEmpty();
        for (int i = 0; i < rows.size(); i++) {
            Vector v = (Vector) rows.get(i);
            cells += v.size();
            wholeRows &= v.size() == ((Element) v.get(0)).getParent().getChildCount();
        }
        if (cells <= 1) {
            return SELECTION_CELL;
        }
        return wholeRows ? SELECTION_ROWS : SELECTION_CELLS;
    }

    /**
     * Where a table pasted or inserted for the ranges goes: after the row of the ranges' end,
     * else after the table.
     */
    public int getInsertIndex(Range[] ranges) {
        Element table = getTableElement();
        if (table == null) {
            return index;
        }
        if (ranges == null || ranges.length == 0) {
            return table.getEnd();
        }
        int end = ranges[ranges.length - 1].end();
        Element row = doc().getRowElement(Math.max(table.getStart(), Math.min(end, table.getEnd() - 1)));
        return row != null ? row.getEnd() : table.getEnd();
    }

    // ---------------------------------------------------------------- rows

    /**
     * Inserts an empty row below the caret's row (below the last selected row).
     */
    public void insertRow(ActionEvent e) {
        int at = editor.getSelectionEnd() > editor.getSelectionStart() ? editor.getSelectionEnd() - 1
                : editor.getCaretPosition();
        Element row = doc().getRowElement(Math.max(0, Math.min(at, doc().getLength())));
        insertRowAt(e, row != null && at == row.getStart() ? row.getEnd() - 1 : at);
    }

    /**
     * Inserts an empty row below the row at the offset (above it when the offset is the row's
     * start), with as many cells, each with the attributes of the cell it is made from.
     */
    public void insertRowAt(ActionEvent e, int offset) {
        XMLDocument doc = doc();
        Element row = doc.getRowElement(Math.max(0, Math.min(offset, doc.getLength())));
        if (row == null) {
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
            return;
        }
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        if (offset == row.getStart()) {
            specs.add(end());
            specs.add(end());
            specs.add(end());
            specs.add(start(row.getAttributes()));
            for (int c = 0; c < row.getChildCount(); c++) {
                Element para = firstParagraph(row.getChild(c));
                specs.add(start(row.getChild(c).getAttributes()));
                specs.add(start(para.getAttributes()));
                specs.add(content("\n", lastRun(para)));
                specs.add(end());
                specs.add(end());
            }
            specs.add(end());
            doc.beginUpdate(editor.getCaretPosition());
            try {
                doc.insert(offset, specs.toArray(new StoryFragment[specs.size()]));
            } finally {
                doc.endUpdate();
            }
            return;
        }
        Element lastCell = row.getChild(row.getChildCount() - 1);
        Element lastPara = lastParagraph(lastCell);
        specs.add(content("\n", lastRun(lastPara)));
        specs.add(end());
        specs.add(end());
        specs.add(end());
        specs.add(start(row.getAttributes()));
        for (int c = 0; c < row.getChildCount(); c++) {
            Element cell = row.getChild(c);
            Element para = firstParagraph(cell);
            specs.add(start(cell.getAttributes()));
            specs.add(start(para.getAttributes()));
            if (c < row.getChildCount() - 1) {
                specs.add(content("\n", lastRun(para)));
                specs.add(end());
                specs.add(end());
            }
        }
        int at = row.getEnd() - 1;
        doc.beginUpdate(editor.getCaretPosition());
        try {
            doc.insert(at, specs.toArray(new StoryFragment[specs.size()]));
        } finally {
            doc.endUpdate();
        }
    }

    // ---------------------------------------------------------------- columns

    /**
     * Inserts an empty column left or right of the caret's column.
     */
    public void insertColumnAtCaret(ActionEvent e, boolean left) {
        XMLDocument doc = doc();
        int pos = editor.getSelectionStart();
        Element row = doc.getRowElement(pos);
        Element table = doc.getTableElement(pos);
        if (row == null || table == null) {
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
            return;
        }
        int column = row.getChildOffset(pos);
        insertColumnAt(table, left ? column : column + 1);
    }

    /**
     * Inserts an empty column left of the first, or right of the last, selected column of the
     * table.
     */
    public void insertColumn(ActionEvent e, Element table, boolean left) {
        Vector rows = getSelectedRows(editor.getRanges());
        if (table == null || rows.isEmpty()) {
            insertColumnAtCaret(e, left);
            return;
        }
        Vector cells = (Vector) rows.get(0);
        Element first = (Element) cells.get(0);
        Element last = (Element) cells.get(cells.size() - 1);
        int firstColumn = first.getParent().getChildOffset(first.getStart());
        int lastColumn = last.getParent().getChildOffset(last.getStart());
        insertColumnAt(table, left ? firstColumn : lastColumn + 1);
    }

    /**
     * Inserts an empty cell at the column index in every row of the table, from the last row
     * up; a row with fewer cells gets it at its end.
     */
    private void insertColumnAt(Element table, int column) {
        XMLDocument doc = doc();
        doc.beginUpdate(editor.getCaretPosition());
        try {
            for (int r = table.getChildCount() - 1; r >= 0; r--) {
                Element row = table.getChild(r);
                int n = row.getChildCount();
                if (n > 1 && ModelUtil.getKind(row.getChild(n - 1).getAttributes()) == 7) {
                    // the new cell goes before the mark that ends the row
                    n--;
                }
                if (column > 0) {
                    Element before = row.getChild(Math.min(column, n) - 1);
                    Element para = lastParagraph(before);
                    doc.insert(before.getEnd() - 1, new StoryFragment[] {
                        content("\n", lastRun(para)), end(), end(),
                        start(before.getAttributes()), start(firstParagraph(before).getAttributes())});
                } else {
                    Element after = row.getChild(0);
                    Element para = firstParagraph(after);
                    doc.insert(after.getStart(), new StoryFragment[] {
                        end(), end(),
                        start(after.getAttributes()), start(para.getAttributes()),
                        content("\n", lastRun(para)), end(), end()});
                }
                table = doc.getTableElement(table.getStart());
            }
            changeGrid(doc, table, column, true);
        } finally {
            doc.endUpdate();
        }
    }

    /**
     * Adds a column to the table's grid (w:tblGrid) at the index, as wide as the one before it,
     * or removes the grid column at the index.
     */
    private static void changeGrid(XMLDocument doc, Element table, int column, boolean add) {
        int[] grid = table != null ? ModelUtil.getTableGrid(table).getWidths() : null;
        if (grid == null || grid.length == 0 || (!add && grid.length == 1)) {
            return;
        }
        int at = Math.max(0, Math.min(column, add ? grid.length : grid.length - 1));
        int[] result = new int[add ? grid.length + 1 : grid.length - 1];
        System.arraycopy(grid, 0, result, 0, at);
        if (add) {
            result[at] = grid[Math.max(0, at - 1)];
            System.arraycopy(grid, at, result, at + 1, grid.length - at);
        } else {
            System.arraycopy(grid, at + 1, result, at, grid.length - at - 1);
        }
        AttributeSetWrapper a = new AttributeSetWrapper();
        a.addAttribute(ModelUtil.TABLE_GRID, result);
        doc.setElementAttributes(table, a, false);
    }

    /**
     * Deletes the cell at the offset, or its whole column with column.
     */
    public void deleteAt(ActionEvent e, int offset, boolean column) {
        XMLDocument doc = doc();
        Element cell = doc.getCellElement(offset);
        Element table = doc.getTableElement(offset);
        if (cell == null || table == null) {
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
            return;
        }
        doc.beginUpdate(editor.getCaretPosition());
        int index = cell.getParent().getChildOffset(cell.getStart());
        int tableStart = table.getStart();
        int gridColumns = ModelUtil.getTableGrid(table).getCount();
        try {
            if (!column) {
                removeCell(doc, cell);
                return;
            }
            for (int r = table.getChildCount() - 1; r >= 0; r--) {
                Element row = table.getChild(r);
                if (index < row.getChildCount() && ModelUtil.getKind(row.getChild(index).getAttributes()) != 7) {
                    removeCell(doc, row.getChild(index));
                }
                table = doc.getTableElement(table.getStart());
                if (table == null) {
                    break;
                }
            }
        } finally {
            // the grid loses the column no row reaches any more
            table = doc.getTableElement(Math.min(tableStart, doc.getLength()));
            if (table != null && table.getStart() == tableStart && columnCount(table) < gridColumns) {
                changeGrid(doc, table, index, false);
            }
            doc.endUpdate();
        }
    }

    /**
     * How many grid columns the longest row of the table reaches, the mark that ends a row (a
     * cell of the kind 7) not counted.
     */
    private static int columnCount(Element table) {
        int count = 0;
        for (int r = 0; r < table.getChildCount(); r++) {
            Element row = table.getChild(r);
            if (ModelUtil.getTag(row.getAttributes()) != XML.Tag.TR) {
                continue;
            }
            int n = ModelUtil.getStartColumn(row.getAttributes());
            for (int c = 0; c < row.getChildCount(); c++) {
                AttributeSet2 a = row.getChild(c).getAttributes();
                if (ModelUtil.getTag(a) == XML.Tag.TABLE_CELL && ModelUtil.getKind(a) != 7) {
                    n += Math.max(1, ModelUtil.getColumnSpan(a));
                }
            }
            count = Math.max(count, n);
        }
        return count;
    }

    /**
     * Removes a cell; the last cell of a row (the mark that ends the row not counted) takes its
     * row, the last row the table.
     */
    private static void removeCell(XMLDocument doc, Element cell) {
        Element e = cell;
        while (e.getParent() != null && (e.getParent().getChildCount() == 1 || e == cell
                && e.getParent().getChildCount() == 2 && e.getParent().getChild(0) == e
                && ModelUtil.getKind(e.getParent().getChild(1).getAttributes()) == 7)
                && ModelUtil.getTag(e.getParent().getAttributes()) != XML.Tag.TABLE_CELL
                && ModelUtil.getTag(e.getParent().getAttributes()) != XML.Tag.SECTION) {
            e = e.getParent();
        }
        doc.removeElement(e);
    }

    // ---------------------------------------------------------------- attributes around an insertion

    /**
     * Saves attributes before rows are inserted: of a table, each row's (into rows) and its first
     * cell's (into cells); of a row, the row's (into rows[0]) and each of its cells'.
     */
    public void saveAttributes(XMLDocument doc, Element e, AttributeSet[] rows, AttributeSet[] cells) {
        if (e == null) {
            return;
        }
        savedFromRow = ModelUtil.getTag(e.getAttributes()) == XML.Tag.TR;
        if (!savedFromRow) {
            saveAttributes(doc, e, rows, cells, 0);
            return;
        }
        if (rows != null && rows.length > 0) {
            rows[0] = new AttributeSetWrapper(e.getAttributes().copy());
        }
        for (int c = 0; cells != null && c < e.getChildCount() && c < cells.length; c++) {
            cells[c] = new AttributeSetWrapper(e.getChild(c).getAttributes().copy());
        }
    }

    /**
     * Saves the attributes of each row and of its cell at the column.
     */
    public void saveAttributes(XMLDocument doc, Element table, AttributeSet[] rows, AttributeSet[] cells,
            int column) {
        table = findTable(table);
        savedFromRow = false;
        if (table == null) {
            return;
        }
        for (int r = 0; r < table.getChildCount() && r < rows.length; r++) {
            Element row = table.getChild(r);
            rows[r] = new AttributeSetWrapper(row.getAttributes().copy());
            if (cells != null && r < cells.length && row.getChildCount() > 0) {
                Element cell = row.getChild(Math.min(column, row.getChildCount() - 1));
                cells[r] = new AttributeSetWrapper(cell.getAttributes().copy());
            }
        }
    }

    public final void saveRowAttributes(XMLDocument doc, Element row, AttributeSet[] rows, AttributeSet[] cells) {
        saveAttributes(doc, row, rows, cells);
    }

    public final void shiftCells(XMLDocument doc, Element table, AttributeSet[] rows, AttributeSet[] cells,
            int column) {
        saveAttributes(doc, table, rows, cells, column);
    }

    /**
     * Gives the inserted cells (count of them from the column) in every row the attributes saved
     * for their row's cell.
     */
    public void restoreAttributes(XMLDocument doc, Element table, AttributeSet[] rows, AttributeSet[] cells,
            int column, int count) {
        table = findTable(table);
        if (table == null || cells == null) {
            return;
        }
        for (int r = 0; r < table.getChildCount() && r < cells.length; r++) {
            Element row = table.getChild(r);
            for (int c = column; c < column + count && c < row.getChildCount(); c++) {
                if (cells[r] != null) {
                    doc.setElementAttributes(row.getChild(c), cells[r], true);
                }
            }
        }
    }

    public final void restoreCells(XMLDocument doc, Element table, AttributeSet[] rows, AttributeSet[] cells,
            int column, int count) {
        restoreAttributes(doc, table, rows, cells, column, count);
    }

    /**
     * Gives the inserted rows (count of them from rowIndex) the attributes saved from the row
     * they copy, and their first cellCount cells the saved cell attributes. Attributes saved from
     * a whole table are kept by the rows made from them.
     */
    public void restoreAttributes(XMLDocument doc, Element table, AttributeSet[] rows, AttributeSet[] cells,
            int rowIndex, int count, int cellCount) {
        table = findTable(table);
        if (table == null || rowIndex < 0 || !savedFromRow) {
            return;
        }
        for (int r = rowIndex; r < rowIndex + count && r < table.getChildCount(); r++) {
            Element row = table.getChild(r);
            if (rows != null && rows.length > 0 && rows[0] != null) {
                doc.setElementAttributes(row, rows[0], true);
            }
            for (int c = 0; cells != null && c < row.getChildCount() && c < cells.length && c < cellCount; c++) {
                if (cells[c] != null) {
                    doc.setElementAttributes(row.getChild(c), cells[c], true);
                }
            }
        }
    }

    public final void restoreRowAttributes(XMLDocument doc, Element table, AttributeSet[] rows,
            AttributeSet[] cells, int rowIndex, int count, int cellCount) {
        restoreAttributes(doc, table, rows, cells, rowIndex, count, cellCount);
    }

    /**
     * Gives the marks of the cell's paragraphs the saved run formatting of a paragraph's mark,
     * in place of their own.
     */
    public void restoreAttributes(Element cell, AttributeSet2 attributes) {
        for (int i = 0; cell != null && attributes != null && i < cell.getChildCount(); i++) {
            doc().setCharacterAttributes(cell.getChild(i).getEnd() - 1, 1, attributes, true);
        }
    }

    // ---------------------------------------------------------------- selecting cells

    /**
     * Notes the cell at the offset for selection; commit selects the noted cells.
     */
    public void addCellSelection(ActionEvent e, int offset, boolean extend, boolean first) {
        Element cell = doc().getCellElement(offset);
        if (cell != null) {
            if (first) {
                pendingCells.clear();
            }
            pendingCells.add(cell);
        }
    }

    /**
     * Selects the cells noted with addCellSelection.
     */
    public void commit() {
        boolean first = true;
        for (Element cell : pendingCells) {
            editor.addSelection(cell.getStart(), cell.getEnd() - 1, first);
            first = false;
        }
        pendingCells.clear();
        editor.getCaret().setState(5);
    }

    /**
     * Selects the content of the cell at the offset; extend adds it to the selection.
     */
    public void selectCell(ActionEvent e, int offset, boolean extend) {
        Element cell = doc().getCellElement(offset);
        if (cell != null) {
            editor.addSelection(cell.getStart(), cell.getEnd() - 1, !extend);
            editor.getCaret().setState(5);
        }
    }

    // ---------------------------------------------------------------- borders

    /**
     * Puts a single border around each cell of the row at the offset, or takes the borders off
     * when its first cell shows one at its top; the first row of the layout decides for the
     * others.
     */
    public void apply(DocumentEditor ed, ActionEvent e, int offset) {
        Element row = doc().getRowElement(offset);
        if (row == null) {
            return;
        }
        if (rowBorders == null) {
            BorderStyle top = ModelUtil.getCellBorder(row.getChild(0).getAttributes(), 0);
            rowBorders = Boolean.valueOf(top == null || !top.hasShading());
        }
        for (int c = 0; c < row.getChildCount(); c++) {
            setBorders(row.getChild(c), rowBorders.booleanValue());
        }
    }

    /**
     * Puts a single border around each cell the ranges touch.
     */
    public void apply(Range[] ranges) {
        Vector rows = getSelectedRows(ranges);
        for (int i = 0; i < rows.size(); i++) {
            Vector cells = (Vector) rows.get(i);
            for (int c = 0; c < cells.size(); c++) {
                setBorders((Element) cells.get(c), true);
            }
        }
    }

    /**
     * Takes the borders off each cell the ranges touch.
     */
    public void clear(Range[] ranges) {
        Vector rows = getSelectedRows(ranges);
        for (int i = 0; i < rows.size(); i++) {
            Vector cells = (Vector) rows.get(i);
            for (int c = 0; c < cells.size(); c++) {
                setBorders((Element) cells.get(c), false);
            }
        }
    }

    /**
     * Gives the cell single half-point borders on its four sides (w:tcBorders), or nil ones.
     */
    private void setBorders(Element cell, boolean on) {
        BorderSet borders = new BorderSet();
        for (int side = 0; side < 4; side++) {
            borders.sections[side] = new BorderStyle(on ? 1 : 0, on ? 4 : 0);
        }
        AttributeSetWrapper a = new AttributeSetWrapper();
        a.addAttribute(ModelUtil.CELL_BORDERS_KEY, borders);
        doc().setElementAttributes(cell, a, false);
    }

    /**
     * Moves the right edge of a grid column of the table by delta twips (a drag of the edge):
     * the column takes the width from the column right of it, or the table widens at its right
     * edge; no column gets narrower than a quarter inch. The widths of the cells over the two
     * columns follow.
     */
    public void resizeColumn(int column, int delta) {
        Element table = getTableElement();
        int[] grid = table != null ? ModelUtil.getTableGrid(table).getWidths() : null;
        if (grid == null || column < 0 || column >= grid.length) {
            return;
        }
        int min = 360;
        delta = Math.max(delta, min - grid[column]);
        if (column + 1 < grid.length) {
            delta = Math.min(delta, grid[column + 1] - min);
        }
        if (delta == 0) {
            return;
        }
        int[] widths = grid.clone();
        widths[column] += delta;
        if (column + 1 < widths.length) {
            widths[column + 1] -= delta;
        }
        XMLDocument doc = doc();
        doc.beginUpdate(editor.getCaretPosition());
        try {
            AttributeSetWrapper a = new AttributeSetWrapper();
            a.addAttribute(ModelUtil.TABLE_GRID, widths);
            doc.setElementAttributes(table, a, false);
            for (int r = 0; r < table.getChildCount(); r++) {
                Element row = table.getChild(r);
                int c = ModelUtil.getStartColumn(row.getAttributes());
                for (int i = 0; i < row.getChildCount(); i++) {
                    Element cell = row.getChild(i);
                    if (ModelUtil.getTag(cell.getAttributes()) != XML.Tag.TABLE_CELL) {
                        continue;
                    }
                    int span = Math.max(1, ModelUtil.getColumnSpan(cell.getAttributes()));
                    int change = (c <= column && column < c + span ? delta : 0)
                            - (c <= column + 1 && column + 1 < c + span && column + 1 < widths.length ? delta : 0);
                    WidthProperties w = new WidthProperties(cell);
                    if (change != 0 && w.getValue() > 0) {
                        w.updateValue(Math.max(1, w.getValue() + change));
                    }
                    c += span;
                }
            }
        } finally {
            doc.endUpdate();
        }
    }

    /**
     * Resizes the table by a drag of its resize box (the frame resizer): its grid columns and
     * the widths of its cells scale to the width, and each row is at least its share of the
     * height; both in twips. The handle is the table, or an element in it.
     */
    public void resize(int width, int height, Element handle) {
        Element table = handle == null ? null
                : ModelUtil.getTag(handle.getAttributes()) == XML.Tag.TABLE ? handle : findTable(handle);
        if (table == null || width <= 0) {
            return;
        }
        XMLDocument doc = doc();
        int[] grid = ModelUtil.getTableGrid(table).getWidths();
        int total = 0;
        for (int i = 0; grid != null && i < grid.length; i++) {
            total += grid[i];
        }
        if (total <= 0) {
            return;
        }
        java.util.List<Element> rows = new java.util.ArrayList<Element>();
        for (int r = 0; r < table.getChildCount(); r++) {
            if (ModelUtil.getTag(table.getChild(r).getAttributes()) == XML.Tag.TR) {
                rows.add(table.getChild(r));
            }
        }
        doc.beginUpdate(editor.getCaretPosition());
        try {
            int[] scaled = new int[grid.length];
            for (int i = 0; i < grid.length; i++) {
                scaled[i] = Math.max(1, (int) ((long) grid[i] * width / total));
            }
            AttributeSetWrapper a = new AttributeSetWrapper();
            a.addAttribute(ModelUtil.TABLE_GRID, scaled);
            doc.setElementAttributes(table, a, false);
            for (Element row : rows) {
                for (int c = 0; c < row.getChildCount(); c++) {
                    Element cell = row.getChild(c);
                    WidthProperties w = new WidthProperties(cell);
                    if (ModelUtil.getTag(cell.getAttributes()) == XML.Tag.TABLE_CELL && w.getValue() > 0) {
                        w.updateValue(Math.max(1, (int) ((long) w.getValue() * width / total)));
                    }
                }
                if (height > 0) {
                    AttributeSetWrapper ra = new AttributeSetWrapper();
                    ra.addAttribute(XML.getTag("w:trHeight"), Integer.valueOf(height / rows.size()));
                    doc.setElementAttributes(row, ra, false);
                }
            }
        } finally {
            doc.endUpdate();
        }
    }

    // ---------------------------------------------------------------- layout

    /**
     * Makes the table ready for a change of its rows: the editor's layout is made invalid.
     */
    public void prepare() {
        editor.revalidate();
    }

    public void refresh() {
        editor.refresh();
    }

    public final void relayout() {
        refresh();
    }

    public final void refreshView() {
        editor.repaint();
    }

    /**
     * Sets whether the first row repeats at the top of each page.
     */
    public void setHeaderRow(boolean header) {
        headerRow = header;
        Element table = getTableElement();
        if (table != null && table.getChildCount() > 0) {
            AttributeSetWrapper a = new AttributeSetWrapper();
            a.addAttribute(XML.getTag("w:tblHeader"), Boolean.valueOf(header));
            doc().setElementAttributes(table.getChild(0), a, false);
        }
    }

    public boolean isHeaderRow() {
        return headerRow;
    }

    /**
     * Sets the preferred width of the table (w:tblW), in twips.
     */
    public void setWidth(Length width) {
        Element table = getTableElement();
        if (table != null && width != null) {
            AttributeSetWrapper a = new AttributeSetWrapper();
            a.addAttribute(XML.getTag("w:tblW"), Integer.valueOf(width.getValue()));
            doc().setElementAttributes(table, a, false);
        }
    }

    // ---------------------------------------------------------------- fragments

    private static Element firstParagraph(Element e) {
        while (!e.isLeaf() && ModelUtil.getTag(e.getAttributes()) != XML.Tag.PARAGRAPH && e.getChildCount() > 0) {
            e = e.getChild(0);
        }
        return e;
    }

    private static Element lastParagraph(Element e) {
        while (!e.isLeaf() && ModelUtil.getTag(e.getAttributes()) != XML.Tag.PARAGRAPH && e.getChildCount() > 0) {
            e = e.getChild(e.getChildCount() - 1);
        }
        return e;
    }

    private static AttributeSet2 lastRun(Element para) {
        Element e = para;
        while (!e.isLeaf() && e.getChildCount() > 0) {
            e = e.getChild(e.getChildCount() - 1);
        }
        return e.getAttributes();
    }

    private static StoryFragment start(AttributeSet2 a) {
        return new StoryFragment(a.copy(), StoryFragment.START_TAG);
    }

    private static StoryFragment end() {
        return new StoryFragment(null, StoryFragment.END_TAG);
    }

    private static StoryFragment content(String text, AttributeSet2 a) {
        return new StoryFragment(a.copy(), StoryFragment.CONTENT, text.toCharArray(), text.length(), 0);
    }
}
