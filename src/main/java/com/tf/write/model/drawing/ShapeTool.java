package com.tf.write.model.drawing;

import com.tf.drawing.CropInfo;
import com.tf.drawing.DrawingController;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingToolBar;
import com.tf.drawing.DrawingTool;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ImageFormat;
import com.tf.drawing.PictureShape;
import com.tf.drawing.Shape;
import com.tf.drawing.ShapeContainer;
import com.tf.write.WriteWindow;
import com.tf.write.model.AttributeSetWrapper;
import com.tf.write.model.ClipboardExporter;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.StoryFragment;
import com.tf.write.model.WriteTextUI;
import com.tf.write.model.XML;
import com.tf.write.model.XMLDocument;
import com.tf.write.model.XMLReader;
import com.tf.write.model.view5.DimensionUtils;
import com.tf.write.model.view5.EditorContext;
import com.tf.write.model.view5.SectionContext;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.LayoutContext;
import com.tf.write.util.UnitConverter;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.RectangleBounds;
import com.tf.writefilter.drawing.ShapeFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * The drawing tool of the document editor: it selects a shape of the document with the mouse
 * (Shift or Ctrl with a click adds a shape to the selection or takes it out), moves the selected
 * shapes when the body of one is dragged and resizes a shape when one of its eight handles is
 * dragged (in crop mode a picture's handles crop it instead). A floating shape moves on the page;
 * a shape in line with the text moves to the place in the text where it is dropped. The selected
 * shapes show their bounds with the handles; the picture toolbar shows while a picture is
 * selected alone. It groups the selected floating shapes into one, ungroups a group and
 * distributes shapes evenly.
 * <p>
 * Every change goes to the document as a change of the shape element's attributes, so the
 * document's undo undoes it: {@link #changeShape(Element, Consumer)}; a change of several shapes
 * is one undo step ({@link #changeShapes(List, BiConsumer)}).
 */
public class ShapeTool extends DrawingHandler implements DrawingController, MouseInputListener {

    /** The kind of hit on a shape's body. */
    public static final int BODY = 1;

    /** The kind of hit on a handle of the selected shape. */
    public static final int HANDLE = 2;

    /** The size of a handle in pixels. */
    private static final int HANDLE_SIZE = 7;

    /** How near to its frame, in pixels, a shape holding text is hit; inside it the text is. */
    private static final int FRAME_WIDTH = 5;

    private final DocumentEditor editor;

    /** the element that carries the selected shape the last click went to, or null */
    private Element selected;

    /** the elements that carry the selected shapes, selected among them */
    private final List<Element> selection = new ArrayList<Element>();

    /** whether the press went to a shape already selected with others, without Shift or Ctrl */
    private boolean pressedInSelection;

    /** whether the handles of the selected picture crop it */
    private boolean cropMode;

    /** the handle being dragged (0 top left, clockwise to 7 left), -1 for the body, -2 for none */
    private int dragHandle = -2;

    private Point pressPoint;

    /** the bounds the drag would give, in pixels, shown while dragging */
    private Rectangle preview;

    public ShapeTool(DocumentEditor editor) {
        this.editor = editor;
    }

    // ---------------------------------------------------------------- selection

    /** The element that carries the selected shape, or null. */
    public Element getSelected() {
        if (selected != null && !isShown(selected)) {
            selected = null;
        }
        return selected;
    }

    /** Whether the element still carries a shape and is in the editor's document. */
    private boolean isShown(Element holder) {
        return ModelUtil.getDrawingShape(holder.getAttributes()) != null && isInDocument(holder);
    }

    /**
     * The elements that carry the selected shapes, in the order they were selected; those an
     * undo has taken out of the document are no longer among them.
     */
    public List<Element> getSelection() {
        selection.removeIf(e -> !isShown(e));
        if (getSelected() == null && !selection.isEmpty()) {
            selected = selection.get(selection.size() - 1);
        }
        return new ArrayList<Element>(selection);
    }

    /** The selected shapes that float on the page, in the order of the document. */
    public List<Element> getFloatingSelection() {
        List<Element> floating = new ArrayList<Element>();
        for (Element e : getSelection()) {
            if (PositionCalculator.getWrapType(ModelUtil.getDrawingShape(e.getAttributes())) != 0) {
                floating.add(e);
            }
        }
        floating.sort((a, b) -> a.getStart() - b.getStart());
        return floating;
    }

    /** Whether the element is still in the editor's document (an undo may have taken it out). */
    private boolean isInDocument(Element e) {
        for (; e.getParent() != null; e = e.getParent()) {
            Element parent = e.getParent();
            int i = 0;
            while (i < parent.getChildCount() && parent.getChild(i) != e) {
                i++;
            }
            if (i == parent.getChildCount()) {
                return false;
            }
        }
        return e == editor.getDocument().getRootElement();
    }

    /** The selected shape, or null. */
    public DrawingShape getSelectedShape() {
        Element e = getSelected();
        return e != null ? ModelUtil.getDrawingShape(e.getAttributes()) : null;
    }

    /**
     * Selects the shape the element carries; null selects none. Its place in the text is selected,
     * as Select Object selects it, so that Delete and Cut take the shape with its text.
     */
    public void select(Element element) {
        if (element != selected) {
            cropMode = false;
        }
        selected = element;
        selection.clear();
        if (element != null) {
            selection.add(element);
        }
        if (element != null) {
            editor.select(inlineObject(element).getStart(), inlineObject(element).getEnd());
        }
        showPictureToolBar(getSelectedShape() instanceof PictureShape);
        editor.repaint();
    }

    /**
     * Adds the shape the element carries to the selection, or takes it out when it is selected
     * (Shift or Ctrl with a click).
     */
    public void toggle(Element element) {
        List<Element> current = getSelection();
        cropMode = false;
        if (current.contains(element)) {
            selection.remove(element);
            selected = selection.isEmpty() ? null : selection.get(selection.size() - 1);
        } else {
            selection.add(element);
            selected = element;
        }
        showPictureToolBar(selection.size() == 1 && getSelectedShape() instanceof PictureShape);
        editor.repaint();
    }

    /** Selects the shapes the elements carry, the last of them getting the handles' commands. */
    public void selectAll(List<Element> elements) {
        select(null);
        selection.addAll(elements);
        selected = elements.isEmpty() ? null : elements.get(elements.size() - 1);
        editor.repaint();
    }

    public boolean isCropMode() {
        return cropMode;
    }

    /** Turns crop mode on (a selected picture's handles crop it) or off. */
    public void setCropMode(boolean crop) {
        cropMode = crop && getSelectedShape() instanceof PictureShape;
        editor.repaint();
    }

    /** Shows or hides the picture toolbar as the options and the selection say. */
    public void showPictureToolBar() {
        showPictureToolBar(getSelection().size() == 1 && getSelectedShape() instanceof PictureShape);
    }

    /**
     * Shows the picture toolbar of the editor's window while a picture is selected, when the
     * options say it shows; hides it otherwise.
     */
    private void showPictureToolBar(boolean picture) {
        WriteWindow window = editor.getWindow();
        if (window == null || window.getDrawingHost() == null || !editor.isShowing()) {
            return;
        }
        boolean shown = window.getOption().isPictureToolBarShown();
        if (!picture && !shown) {
            return;
        }
        // the frame's host makes the picture toolbar under its newer name, the applet's under the older one
        DrawingToolBar overlay = window.getDrawingHost().getCropOverlay() != null
                ? window.getDrawingHost().getCropOverlay() : window.getDrawingHost().getDrawingToolBar();
        if (picture && shown) {
            Point p = editor.getVisibleRect().getLocation();
            SwingUtilities.convertPointToScreen(p, editor);
            overlay.setLocation(p.x + editor.getVisibleRect().width - overlay.getWidth() - 20, p.y + 10);
        }
        overlay.setVisible(picture && shown);
    }

    // ---------------------------------------------------------------- where shapes are

    private EditorContext getContext() {
        return editor.getUI() instanceof WriteTextUI ? ((WriteTextUI) editor.getUI()).getContext() : null;
    }

    /** The bounds of the shape the element carries in the editor, in pixels; null when not shown. */
    public Rectangle getBounds(Element holder) {
        EditorContext context = getContext();
        DrawingShape shape = ModelUtil.getDrawingShape(holder.getAttributes());
        if (context == null || shape == null) {
            return null;
        }
        float scale = editor.getZoomFactor();
        Rectangle alloc = new Rectangle(0, 0, editor.getWidth(), editor.getHeight());
        if (PositionCalculator.getWrapType(shape) != 0) {
            for (int i = 0; i < context.getPageCount(); i++) {
                FloatingShape f = floatingOn(context.getPage(i), holder);
                if (f != null) {
                    Rectangle r = UnitConverter.toScreen(new Rectangle(f.x, f.y, f.width, f.height), scale);
                    Rectangle p = context.getPageBounds(i, alloc);
                    r.translate(p.x, p.y);
                    return r;
                }
            }
            return null;
        }
        try {
            // a shape in line with the text: the caret's place before it is its left side and top
            Rectangle r = editor.modelToView(holder.getStart());
            java.awt.Dimension size = DimensionUtils.getSize(shape);
            return r == null ? null : new Rectangle(r.x, r.y, UnitConverter.toPixels(size.width, scale),
                    UnitConverter.toPixels(size.height, scale));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The bounds of a floating shape on its page, in twips; null when it is not laid out. */
    public Rectangle getPageBounds(Element holder) {
        EditorContext context = getContext();
        for (int i = 0; context != null && i < context.getPageCount(); i++) {
            FloatingShape f = floatingOn(context.getPage(i), holder);
            if (f != null) {
                return new Rectangle(f.x, f.y, f.width, f.height);
            }
        }
        return null;
    }

    /**
     * The part of the page inside the margins, in twips on the page, of the page a floating
     * shape lies on; null for a shape in line with the text or not laid out.
     */
    public Rectangle getMarginBox(Element holder) {
        EditorContext context = getContext();
        for (int i = 0; context != null && i < context.getPageCount(); i++) {
            LayoutContext page = context.getPage(i);
            if (floatingOn(page, holder) != null) {
                SectionContext section = page.getContext();
                return new Rectangle(section.getLeftMargin(), section.getTopMargin(),
                        section.getWidth() - section.getLeftMargin() - section.getRightMargin(),
                        section.getHeight() - section.getTopMargin() - section.getBottomMargin());
            }
        }
        return null;
    }

    /** The laid out floating shape of the element on the page, or null. */
    private static FloatingShape floatingOn(LayoutContext page, Element holder) {
        for (Object o : page.getElements() != null ? page.getElements() : Collections.emptyList()) {
            FloatingShape f = (FloatingShape) o;
            if (f.getElement() == holder) {
                return f;
            }
        }
        return null;
    }

    /** The element of the topmost shape at the point (pixels), or null. */
    public Element findShapeAt(Point p) {
        XMLDocument doc = editor.getDocument();
        Element[] found = new Element[1];
        findShapeAt(doc.getRootElement(), p, found);
        return found[0];
    }

    private void findShapeAt(Element e, Point p, Element[] found) {
        if (e.isLeaf()) {
            return;
        }
        if (e.getAttributes().isDefined(ModelUtil.SHAPE) && ModelUtil.getDrawingShape(e.getAttributes()) != null) {
            Rectangle r = getBounds(e);
            if (r != null && r.contains(p)) {
                Rectangle inner = new Rectangle(r);
                inner.grow(-FRAME_WIDTH, -FRAME_WIDTH);
                if ((!holdsText(e) || !inner.contains(p)) && (found[0] == null || zIndex(e) >= zIndex(found[0]))) {
                    found[0] = e;
                }
            }
            return;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            findShapeAt(e.getChild(i), p, found);
        }
    }

    /** The stacking order of a shape (PositionCalculator.Z_INDEX); shapes in line with the text lie lowest. */
    static int zIndex(Element holder) {
        DrawingShape shape = ModelUtil.getDrawingShape(holder.getAttributes());
        return PositionCalculator.getWrapType(shape) == 0 ? Integer.MIN_VALUE : PositionCalculator.getZIndex(shape);
    }

    /** Whether the shape element holds text (a text box): a press inside its frame goes to the text. */
    private static boolean holdsText(Element holder) {
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (ModelUtil.getTag(holder.getChild(i).getAttributes()) == XML.Tag.TEXTBOX_CONTENT) {
                return true;
            }
        }
        return false;
    }

    /** The handles of bounds: top left, top, top right, right, bottom right, bottom, bottom left, left. */
    private static Rectangle[] handles(Rectangle r) {
        int[] xs = {r.x, r.x + r.width / 2, r.x + r.width, r.x + r.width, r.x + r.width, r.x + r.width / 2, r.x, r.x};
        int[] ys = {r.y, r.y, r.y, r.y + r.height / 2, r.y + r.height, r.y + r.height, r.y + r.height, r.y + r.height / 2};
        Rectangle[] result = new Rectangle[8];
        for (int i = 0; i < 8; i++) {
            result[i] = new Rectangle(xs[i] - HANDLE_SIZE / 2, ys[i] - HANDLE_SIZE / 2, HANDLE_SIZE, HANDLE_SIZE);
        }
        return result;
    }

    /** The selected shape one of whose handles is at the point, the last selected first; or null. */
    private Element handleOwner(Point p) {
        List<Element> shapes = getSelection();
        for (int i = shapes.size() - 1; i >= 0; i--) {
            if (handleAt(shapes.get(i), p) >= 0) {
                return shapes.get(i);
            }
        }
        return null;
    }

    /** The handle of the shape of the element at the point, or -1. */
    private int handleAt(Element holder, Point p) {
        Rectangle r = getBounds(holder);
        if (r == null) {
            return -1;
        }
        Rectangle[] handles = handles(r);
        for (int i = 0; i < handles.length; i++) {
            Rectangle h = new Rectangle(handles[i]);
            h.grow(2, 2);
            if (h.contains(p)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * What the point hits: a handle of the selected shape ({@link #HANDLE}), the body of a shape
     * ({@link #BODY}), or nothing (-1).
     */
    public HitInfo hitTest(Point p) {
        java.util.Set<DrawingShape> selection = new java.util.HashSet<DrawingShape>();
        for (Element e : getSelection()) {
            selection.add(ModelUtil.getDrawingShape(e.getAttributes()));
        }
        Element owner = handleOwner(p);
        if (owner != null) {
            return new HitInfo(ModelUtil.getDrawingShape(owner.getAttributes()), HANDLE, selection);
        }
        Element e = findShapeAt(p);
        return e != null ? new HitInfo(ModelUtil.getDrawingShape(e.getAttributes()), BODY, selection)
                : new HitInfo(null, -1, selection);
    }

    // ---------------------------------------------------------------- DrawingController, DrawingHandler

    public DrawingTool getActiveTool() {
        return this;
    }

    /** Active while a shape is being moved or resized: the mouse input goes to the tool. */
    public boolean isActive() {
        return dragHandle != -2;
    }

    /** A press off the shapes: the selection ends. */
    public void closeShape() {
        if (selected != null || !selection.isEmpty()) {
            select(null);
        }
    }

    // ---------------------------------------------------------------- mouse

    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        editor.requestFocusInWindow();
        Element owner = handleOwner(e.getPoint());
        int handle = owner != null ? handleAt(owner, e.getPoint()) : -1;
        pressedInSelection = false;
        if (handle >= 0) {
            selected = owner;
        } else {
            Element hit = findShapeAt(e.getPoint());
            if (hit == null) {
                closeShape();
                return;
            }
            if (e.isShiftDown() || e.isControlDown()) {
                toggle(hit);
                if (!selection.contains(hit)) {
                    return;
                }
            } else if (getSelection().contains(hit) && selection.size() > 1) {
                // the selected shapes move together; a click alone selects this one
                selected = hit;
                pressedInSelection = true;
            } else if (hit != selected) {
                select(hit);
            }
        }
        if (!editor.isEditable()) {
            return;
        }
        dragHandle = handle;
        pressPoint = e.getPoint();
        preview = null;
    }

    public void mouseDragged(MouseEvent e) {
        if (dragHandle == -2 || getSelected() == null) {
            return;
        }
        Rectangle r = getBounds(selected);
        if (r != null) {
            preview = dragged(r, e.getPoint());
            editor.repaint();
        }
    }

    public void mouseReleased(MouseEvent e) {
        int handle = dragHandle;
        dragHandle = -2;
        Rectangle moved = preview;
        preview = null;
        boolean still = handle == -2 || moved == null || e.getPoint().equals(pressPoint);
        if (still && pressedInSelection && getSelected() != null) {
            select(selected);
        }
        pressedInSelection = false;
        if (still || getSelected() == null) {
            editor.repaint();
            return;
        }
        int dx = e.getX() - pressPoint.x;
        int dy = e.getY() - pressPoint.y;
        Rectangle r = getBounds(selected);
        boolean inline = PositionCalculator.getWrapType(getSelectedShape()) == 0;
        if (handle < 0 && inline && selection.size() == 1) {
            drop(e.getPoint());
        } else if (handle < 0) {
            move(UnitConverter.fromPixels(dx, editor.getZoomFactor()), UnitConverter.fromPixels(dy, editor.getZoomFactor()));
        } else if (cropMode) {
            crop(r, moved);
        } else {
            resize(r, moved);
        }
        editor.repaint();
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    /** The bounds r (pixels) dragged from the press point to p by the handle being dragged, or moved. */
    private Rectangle dragged(Rectangle r, Point p) {
        int dx = p.x - pressPoint.x;
        int dy = p.y - pressPoint.y;
        if (dragHandle < 0) {
            return new Rectangle(r.x + dx, r.y + dy, r.width, r.height);
        }
        int left = r.x;
        int top = r.y;
        int right = r.x + r.width;
        int bottom = r.y + r.height;
        if (dragHandle == 0 || dragHandle == 6 || dragHandle == 7) {
            left = Math.min(left + dx, right - 1);
        }
        if (dragHandle >= 2 && dragHandle <= 4) {
            right = Math.max(right + dx, left + 1);
        }
        if (dragHandle <= 2) {
            top = Math.min(top + dy, bottom - 1);
        }
        if (dragHandle >= 4 && dragHandle <= 6) {
            bottom = Math.max(bottom + dy, top + 1);
        }
        return new Rectangle(left, top, right - left, bottom - top);
    }

    // ---------------------------------------------------------------- changes

    /**
     * Changes the drawing shape of the element in one change of the document: a copy of the
     * shape, changed, takes the shape's place among the element's attributes; undo puts the shape
     * back.
     */
    public static void changeShape(Element holder, Consumer<DrawingShape> change) {
        Object data = holder.getAttributes().getAttribute(ModelUtil.SHAPE);
        DrawingShape copy = ModelUtil.getDrawingShape(holder.getAttributes()).copy();
        change.accept(copy);
        AttributeSetWrapper a = new AttributeSetWrapper();
        a.addAttribute(ModelUtil.SHAPE, data instanceof XMLReader.ShapeData
                ? ((XMLReader.ShapeData) data).copyWith(copy) : copy);
        ((XMLDocument) holder.getDocument()).setElementAttributes(holder, a, false);
    }

    /**
     * Changes the drawing shapes of the elements, each as {@link #changeShape(Element, Consumer)}
     * does, in one undo step; change gets each element with the copy of its shape.
     */
    public void changeShapes(List<Element> holders, BiConsumer<Element, DrawingShape> change) {
        XMLDocument doc = editor.getDocument();
        doc.beginUpdate(editor.getCaretPosition());
        try {
            for (Element holder : holders) {
                changeShape(holder, shape -> change.accept(holder, shape));
            }
        } finally {
            doc.endUpdate();
        }
    }

    /** Moves the selected floating shapes (a shape selected alone, whatever it is) by dx, dy twips. */
    public void move(final int dx, final int dy) {
        List<Element> shapes = getSelection().size() == 1 ? getSelection() : getFloatingSelection();
        changeShapes(shapes, (holder, shape) -> {
            Rectangle b = shape.getBounds() != null ? shape.getBounds() : new Rectangle();
            b.translate(dx, dy);
            shape.setBounds(new RectangleBounds(b));
        });
    }

    /**
     * Moves the floating shapes of the elements so that their left sides (or tops) on the page
     * are those given, in twips, in one undo step.
     */
    public void place(List<Element> holders, final int[] sides, final boolean horizontal) {
        final java.util.Map<Element, Integer> by = new java.util.HashMap<Element, Integer>();
        for (int i = 0; i < holders.size(); i++) {
            Rectangle page = getPageBounds(holders.get(i));
            if (page != null) {
                by.put(holders.get(i), Integer.valueOf(sides[i] - (horizontal ? page.x : page.y)));
            }
        }
        changeShapes(new ArrayList<Element>(by.keySet()), (holder, shape) -> {
            Rectangle b = shape.getBounds();
            b.translate(horizontal ? by.get(holder).intValue() : 0, horizontal ? 0 : by.get(holder).intValue());
            shape.setBounds(new RectangleBounds(b));
        });
    }

    /**
     * Spreads three or more selected floating shapes evenly across (or down) the page between
     * the first and the last of them: the gaps between them become equal. One undo step; false
     * when fewer than three float.
     */
    public boolean distribute(boolean horizontal) {
        List<Element> shapes = new ArrayList<Element>();
        for (Element e : getFloatingSelection()) {
            if (getPageBounds(e) != null) {
                shapes.add(e);
            }
        }
        if (shapes.size() < 3) {
            return false;
        }
        shapes.sort((a, b) -> horizontal ? getPageBounds(a).x - getPageBounds(b).x : getPageBounds(a).y - getPageBounds(b).y);
        Rectangle first = getPageBounds(shapes.get(0));
        Rectangle last = getPageBounds(shapes.get(shapes.size() - 1));
        int start = horizontal ? first.x : first.y;
        int room = (horizontal ? last.x + last.width : last.y + last.height) - start;
        int[] sizes = new int[shapes.size()];
        for (int i = 0; i < sizes.length; i++) {
            Rectangle r = getPageBounds(shapes.get(i));
            sizes[i] = horizontal ? r.width : r.height;
            room -= sizes[i];
        }
        int[] sides = new int[shapes.size()];
        int at = start;
        for (int i = 0; i < sides.length; i++) {
            // the gaps share what the shapes leave, the remainder going to the first gaps
            sides[i] = at;
            at += sizes[i] + room / (sides.length - 1) + (i < room % (sides.length - 1) ? 1 : 0);
        }
        place(shapes, sides, horizontal);
        return true;
    }

    // ---------------------------------------------------------------- groups

    /**
     * Groups the selected floating shapes: one group shape (v:group) anchored where the first of
     * them in the document is takes their place, as large as the box around them on the page;
     * its coordinate space (DrawingKeys.COORDINATES) is that box in twips on the page, in which
     * the shapes keep their places. It floats, wraps and lies in the stacking order as the first
     * of them. One undo step; the group is selected. False when fewer than two shapes float, or
     * one of them holds text.
     */
    public boolean group() {
        List<Element> shapes = getFloatingSelection();
        Rectangle box = null;
        for (Element e : shapes) {
            Rectangle page = getPageBounds(e);
            if (page == null || holdsText(e)) {
                return false;
            }
            box = box == null ? page : box.union(page);
        }
        if (shapes.size() < 2) {
            return false;
        }
        ShapeContainer group = new ShapeContainer();
        DrawingShape first = ModelUtil.getDrawingShape(shapes.get(0).getAttributes());
        List<Element> byOrder = new ArrayList<Element>(shapes);
        byOrder.sort((a, b) -> zIndex(a) - zIndex(b));
        for (Element e : byOrder) {
            DrawingShape shape = ModelUtil.getDrawingShape(e.getAttributes()).copy();
            shape.setBounds(new RectangleBounds(getPageBounds(e)));
            group.addShape(group.getShapeCount(), shape);
        }
        Rectangle at = getPageBounds(shapes.get(0));
        Rectangle b = first.getBounds();
        group.setId(newShapeId(editor.getDocument()));
        group.setPosition(first.getPosition());
        for (Object key : new Object[] {DrawingKeys.ANCHOR, PositionCalculator.WRAP, PositionCalculator.Z_INDEX,
                PositionCalculator.HORIZONTAL_RELATIVE, PositionCalculator.VERTICAL_RELATIVE}) {
            if (first.getProperty(key) != null) {
                group.getProperties().put(key, first.getProperty(key));
            }
        }
        group.getProperties().put(DrawingKeys.COORDINATES, new Rectangle(box));
        setBounds(group, new Rectangle(b.x + box.x - at.x, b.y + box.y - at.y, box.width, box.height));
        group.getProperties().put(DrawingKeys.FORMAT, new ShapeFormat(box.width, box.height, true));
        editor.getDocument().getDrawingGroup().getDrawing().getLayer(0).addShape(0, group);
        replace(shapes, Collections.<DrawingShape>singletonList(group));
        return true;
    }

    /**
     * Ungroups the selected group: its shapes take its place, each floating on its own where it
     * lies in the group, anchored, wrapped and stacked as the group; they are selected. One undo
     * step; false when the selected shape is no group.
     */
    public boolean ungroup() {
        Element holder = getSelection().size() == 1 ? getSelected() : null;
        DrawingShape shape = holder != null ? ModelUtil.getDrawingShape(holder.getAttributes()) : null;
        if (!(shape instanceof ShapeContainer) || ((ShapeContainer) shape).getShapeCount() == 0 || holdsText(holder)
                || shape.getBounds() == null) {
            return false;
        }
        ShapeContainer group = (ShapeContainer) shape;
        Rectangle g = group.getBounds();
        Rectangle space = group.getProperty(DrawingKeys.COORDINATES) instanceof Rectangle
                ? (Rectangle) group.getProperty(DrawingKeys.COORDINATES) : g;
        double sx = space.width != 0 ? g.width / (double) space.width : 1;
        double sy = space.height != 0 ? g.height / (double) space.height : 1;
        List<DrawingShape> parts = new ArrayList<DrawingShape>();
        for (int i = 0; i < group.getShapeCount(); i++) {
            DrawingShape part = group.getShape(i).copy();
            Rectangle c = part.getBounds() != null ? part.getBounds() : new Rectangle();
            Rectangle r = new Rectangle((int) Math.round(g.x + (c.x - space.x) * sx), (int) Math.round(g.y + (c.y - space.y) * sy),
                    (int) Math.round(c.width * sx), (int) Math.round(c.height * sy));
            part.setPosition(group.getPosition());
            for (Object key : new Object[] {DrawingKeys.ANCHOR, PositionCalculator.WRAP, PositionCalculator.Z_INDEX,
                    PositionCalculator.HORIZONTAL_RELATIVE, PositionCalculator.VERTICAL_RELATIVE}) {
                if (group.getProperty(key) != null) {
                    part.getProperties().put(key, group.getProperty(key));
                } else {
                    part.getProperties().remove(key);
                }
            }
            setBounds(part, r);
            part.getProperties().put(DrawingKeys.FORMAT, new ShapeFormat(r.width, r.height, true));
            parts.add(part);
        }
        replace(Collections.singletonList(holder), parts);
        return true;
    }

    /**
     * Takes the drawings of the elements out of the text and puts drawings of the shapes where
     * the first of them was, in one undo step; the new drawings are selected. Each new drawing is
     * a copy of the first one's w:pict with a shape element of its own.
     */
    private void replace(List<Element> holders, List<DrawingShape> shapes) {
        XMLDocument doc = editor.getDocument();
        Element first = inlineObject(holders.get(0));
        StoryFragment[] pict = ClipboardExporter.extract(doc, first.getStart(), first.getEnd());
        StoryFragment mark = null;
        for (StoryFragment spec : pict) {
            if (mark == null && spec.getType() == StoryFragment.CONTENT) {
                mark = spec;
            }
        }
        List<StoryFragment> specs = new ArrayList<StoryFragment>();
        for (DrawingShape shape : shapes) {
            specs.add(new StoryFragment(pict[0].getStory().copy(), StoryFragment.START_TAG));
            AttributeSetWrapper a = new AttributeSetWrapper();
            a.addAttribute(ModelUtil.TAG_KEY, XML.getTag(tagOf(shape)));
            a.addAttribute(ModelUtil.SHAPE, shape);
            specs.add(new StoryFragment(a, StoryFragment.START_TAG));
            specs.add(new StoryFragment(mark.getStory().copy(), StoryFragment.CONTENT, new char[] {'\u0001'}, 1, 0));
            specs.add(new StoryFragment(null, StoryFragment.END_TAG));
            specs.add(new StoryFragment(null, StoryFragment.END_TAG));
        }
        int at = first.getStart();
        List<Element> objects = new ArrayList<Element>();
        for (Element holder : holders) {
            objects.add(inlineObject(holder));
        }
        objects.sort((a, b) -> b.getStart() - a.getStart());
        doc.beginUpdate(editor.getCaretPosition());
        try {
            for (Element object : objects) {
                doc.remove(object.getStart(), object.getEnd() - object.getStart());
            }
            doc.insert(at, specs.toArray(new StoryFragment[specs.size()]));
        } finally {
            doc.endUpdate();
        }
        List<Element> made = new ArrayList<Element>();
        for (int i = 0; i < shapes.size(); i++) {
            Element e = doc.getCharacterElement(at + i);
            while (e != null && !e.getAttributes().isDefined(ModelUtil.SHAPE)) {
                e = e.getParent();
            }
            if (e != null) {
                made.add(e);
            }
        }
        selectAll(made);
    }

    /** The VML element of a shape: v:group, v:rect, v:roundrect, v:oval, else v:shape. */
    public static String tagOf(DrawingShape shape) {
        if (shape instanceof ShapeContainer) {
            return "v:group";
        }
        int type = shape instanceof Shape ? ((Shape) shape).getShapeType() : 0;
        return type == 1 ? "v:rect" : type == 2 ? "v:roundrect" : type == 3 ? "v:oval" : "v:shape";
    }

    /** The id of a new shape: one more than the largest of the document's drawing, its groups' shapes included, 1025 for its first. */
    public static long newShapeId(XMLDocument doc) {
        long id = 1024;
        for (int layer = 0; layer < 2; layer++) {
            id = Math.max(id, largestId(doc.getDrawingGroup().getDrawing().getLayer(layer)));
        }
        return id + 1;
    }

    /** The largest id of the shapes, those of the groups among them included. */
    private static long largestId(ShapeContainer shapes) {
        long id = 0;
        for (int i = 0; i < shapes.getShapeCount(); i++) {
            DrawingShape shape = shapes.getShape(i);
            id = Math.max(id, Math.max(shape.getId(), shape instanceof ShapeContainer ? largestId((ShapeContainer) shape) : 0));
        }
        return id;
    }

    /** Sizes the selected shape from bounds r to bounds to (pixels): its place moves with it. */
    private void resize(Rectangle r, Rectangle to) {
        resize(r, to, shape -> { });
    }

    /** As {@link #resize(Rectangle, Rectangle)}, then changes the shape further in the same step. */
    private void resize(Rectangle r, Rectangle to, Consumer<DrawingShape> then) {
        final float scale = editor.getZoomFactor();
        final int dx = UnitConverter.fromPixels(to.x - r.x, scale);
        final int dy = UnitConverter.fromPixels(to.y - r.y, scale);
        final int width = Math.max(1, UnitConverter.fromPixels(to.width, scale));
        final int height = Math.max(1, UnitConverter.fromPixels(to.height, scale));
        changeShape(selected, shape -> {
            Rectangle b = shape.getBounds() != null ? shape.getBounds() : new Rectangle();
            setBounds(shape, new Rectangle(b.x + dx, b.y + dy, width, height));
            then.accept(shape);
        });
    }

    /** Sets a shape's bounds and the size of its format (twips). */
    static void setBounds(DrawingShape shape, Rectangle b) {
        shape.setBounds(new RectangleBounds(b));
        ShapeFormat format = shape.getFormat();
        if (format != null) {
            shape.getProperties().put(com.tf.writefilter.drawing.DrawingKeys.FORMAT,
                    new ShapeFormat(b.width, b.height, format.isFloating()));
        }
    }

    /**
     * Crops the selected picture from bounds r to bounds to (pixels): the frame shrinks or grows
     * by the dragged side and the part of the image shown with it, the rest of the image keeping
     * its size on the page.
     */
    private void crop(Rectangle r, Rectangle to) {
        final PictureShape picture = (PictureShape) getSelectedShape();
        CropInfo old = picture.getImageFormat() != null && picture.getImageFormat().getCrop() != null
                ? picture.getImageFormat().getCrop() : new CropInfo();
        double shownWidth = 1 - old.getLeft() - old.getRight();
        double shownHeight = 1 - old.getTop() - old.getBottom();
        final CropInfo crop = new CropInfo();
        crop.setLeft(clamp(old.getLeft() + shownWidth * (to.x - r.x) / r.width));
        crop.setRight(clamp(old.getRight() + shownWidth * (r.x + r.width - to.x - to.width) / r.width));
        crop.setTop(clamp(old.getTop() + shownHeight * (to.y - r.y) / r.height));
        crop.setBottom(clamp(old.getBottom() + shownHeight * (r.y + r.height - to.y - to.height) / r.height));
        if (crop.getLeft() + crop.getRight() >= 1 || crop.getTop() + crop.getBottom() >= 1) {
            return;
        }
        resize(r, to, shape -> {
            ImageFormat format = new ImageFormat();
            format.setCrop(crop);
            ((PictureShape) shape).setImageFormat(format);
        });
    }

    private static double clamp(double fraction) {
        return Math.max(0, Math.min(1, fraction));
    }

    /**
     * Moves the selected shape, which is in line with the text, to the place in the text at the
     * point (pixels), in one undo step; it stays selected.
     */
    void drop(Point p) {
        XMLDocument doc = editor.getDocument();
        Element object = inlineObject(selected);
        int p0 = object.getStart();
        int p1 = object.getEnd();
        int target = editor.viewToModel(p);
        if (target < 0 || target >= p0 && target <= p1) {
            return;
        }
        StoryFragment[] specs = ClipboardExporter.extract(doc, p0, p1);
        int at = target > p1 ? target - (p1 - p0) : target;
        doc.beginUpdate(editor.getCaretPosition());
        try {
            doc.remove(p0, p1 - p0);
            doc.insert(at, specs);
        } finally {
            doc.endUpdate();
        }
        editor.setCaretPosition(at);
        Element[] found = new Element[1];
        for (Element e = doc.getCharacterElement(at); e != null && found[0] == null; e = e.getParent()) {
            if (e.getAttributes().isDefined(ModelUtil.SHAPE)) {
                found[0] = e;
            }
        }
        select(found[0]);
    }

    /** The element of the paragraph that holds the shape element (its w:pict). */
    private static Element inlineObject(Element holder) {
        Element object = holder;
        while (object.getParent() != null && ModelUtil.getTag(object.getParent().getAttributes()) != XML.Tag.P) {
            object = object.getParent();
        }
        return object;
    }

    // ---------------------------------------------------------------- painting

    /**
     * Paints the selected shapes' bounds with their handles, and the outlines being dragged: of
     * the shape whose handle is dragged, or of all the selected shapes moved.
     */
    public void paint(Graphics g) {
        Rectangle primary = getSelected() != null ? getBounds(selected) : null;
        for (Element e : getSelection()) {
            Rectangle r = getBounds(e);
            if (r != null) {
                Rectangle moved = preview == null || primary == null ? null : dragHandle >= 0 ? e == selected ? preview : null
                        : new Rectangle(r.x + preview.x - primary.x, r.y + preview.y - primary.y, r.width, r.height);
                paint(g, r, moved);
            }
        }
    }

    /** Paints bounds r with their handles, and the outline being dragged, when there is one. */
    private void paint(Graphics g, Rectangle r, Rectangle preview) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setColor(Color.GRAY);
            g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {2f, 2f}, 0f));
            g2.drawRect(r.x, r.y, r.width, r.height);
            g2.setStroke(new BasicStroke(1f));
            for (Rectangle h : handles(r)) {
                g2.setColor(cropMode ? Color.BLACK : Color.WHITE);
                g2.fillRect(h.x, h.y, h.width, h.height);
                g2.setColor(Color.BLACK);
                g2.drawRect(h.x, h.y, h.width, h.height);
            }
            if (preview != null) {
                g2.setColor(Color.BLUE);
                g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, new float[] {4f, 2f}, 0f));
                g2.drawRect(preview.x, preview.y, preview.width, preview.height);
            }
        } finally {
            g2.dispose();
        }
    }
}
