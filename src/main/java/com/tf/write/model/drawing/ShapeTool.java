package com.tf.write.model.drawing;

import com.tf.drawing.CropInfo;
import com.tf.drawing.CropOverlay;
import com.tf.drawing.DrawingController;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.DrawingTool;
import com.tf.drawing.HitInfo;
import com.tf.drawing.ImageFormat;
import com.tf.drawing.PictureShape;
import com.tf.write.Config;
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
import com.tf.writefilter.drawing.RectangleBounds;
import com.tf.writefilter.drawing.ShapeFormat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * The drawing tool of the document editor: it selects a shape of the document with the mouse,
 * moves it when its body is dragged and resizes it when one of its eight handles is dragged (in
 * crop mode a picture's handles crop it instead). A floating shape moves on the page; a shape in
 * line with the text moves to the place in the text where it is dropped. The selected shape shows
 * its bounds with the handles; the picture toolbar shows while a picture is selected.
 * <p>
 * Every change goes to the document as a change of the shape element's attributes, so the
 * document's undo undoes it: {@link #changeShape(Element, Consumer)}.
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

    /** the element that carries the selected shape, or null */
    private Element selected;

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
        if (selected != null && (ModelUtil.getDrawingShape(selected.getAttributes()) == null || !isInDocument(selected))) {
            selected = null;
        }
        return selected;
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
     * Selects the shape the element carries; null selects none. The caret goes before a shape in
     * line with the text, so that typing goes there.
     */
    public void select(Element element) {
        if (element != selected) {
            cropMode = false;
        }
        selected = element;
        if (element != null && PositionCalculator.getWrapType(getSelectedShape()) == 0) {
            editor.setCaretPosition(inlineObject(element).getStart());
        }
        showPictureToolBar(getSelectedShape() instanceof PictureShape);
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

    /**
     * Shows the picture toolbar of the editor's window while a picture is selected, when the
     * options say it shows; hides it otherwise.
     */
    private void showPictureToolBar(boolean picture) {
        WriteWindow window = editor.getWindow();
        if (window == null || window.getDrawingHost() == null || !editor.isShowing()) {
            return;
        }
        Config option = window.getOption();
        boolean shown = Config.alternateLayout ? option.alternatePictureToolBarShown : option.pictureToolBarShown;
        if (!picture && (!shown || !(window.getDrawingHost().getCropOverlay() instanceof CropOverlay))) {
            return;
        }
        CropOverlay overlay = window.getDrawingHost().getCropOverlay();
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
                LayoutContext page = context.getPage(i);
                for (Object o : page.getElements() != null ? page.getElements() : Collections.emptyList()) {
                    FloatingShape f = (FloatingShape) o;
                    if (f.getElement() == holder) {
                        Rectangle r = UnitConverter.toScreen(new Rectangle(f.x, f.y, f.width, f.height), scale);
                        Rectangle p = context.getPageBounds(i, alloc);
                        r.translate(p.x, p.y);
                        return r;
                    }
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

    /**
     * The part of the page inside the margins, in twips on the page, of the page a floating
     * shape lies on; null for a shape in line with the text or not laid out.
     */
    public Rectangle getMarginBox(Element holder) {
        EditorContext context = getContext();
        for (int i = 0; context != null && i < context.getPageCount(); i++) {
            LayoutContext page = context.getPage(i);
            for (Object o : page.getElements() != null ? page.getElements() : Collections.emptyList()) {
                if (((FloatingShape) o).getElement() == holder) {
                    SectionContext section = page.getContext();
                    return new Rectangle(section.getLeftMargin(), section.getTopMargin(),
                            section.getWidth() - section.getLeftMargin() - section.getRightMargin(),
                            section.getHeight() - section.getTopMargin() - section.getBottomMargin());
                }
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

    /** The handle of the selected shape at the point, or -1. */
    private int handleAt(Point p) {
        Rectangle r = getSelected() != null ? getBounds(selected) : null;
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
        DrawingShape current = getSelectedShape();
        java.util.Set<DrawingShape> selection = current != null ? Collections.singleton(current)
                : Collections.<DrawingShape>emptySet();
        if (handleAt(p) >= 0) {
            return new HitInfo(current, HANDLE, selection);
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
        if (selected != null) {
            select(null);
        }
    }

    // ---------------------------------------------------------------- mouse

    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        editor.requestFocusInWindow();
        int handle = handleAt(e.getPoint());
        if (handle < 0) {
            Element hit = findShapeAt(e.getPoint());
            if (hit == null) {
                closeShape();
                return;
            }
            if (hit != selected) {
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
        if (handle == -2 || moved == null || getSelected() == null) {
            editor.repaint();
            return;
        }
        int dx = e.getX() - pressPoint.x;
        int dy = e.getY() - pressPoint.y;
        if (dx == 0 && dy == 0) {
            return;
        }
        Rectangle r = getBounds(selected);
        boolean inline = PositionCalculator.getWrapType(getSelectedShape()) == 0;
        if (handle < 0 && inline) {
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

    /** Moves the selected shape by dx, dy twips. */
    public void move(final int dx, final int dy) {
        if (getSelected() == null) {
            return;
        }
        changeShape(selected, shape -> {
            Rectangle b = shape.getBounds() != null ? shape.getBounds() : new Rectangle();
            b.translate(dx, dy);
            shape.setBounds(new RectangleBounds(b));
        });
    }

    /** Sizes the selected shape from bounds r to bounds to (pixels): its place moves with it. */
    private void resize(Rectangle r, Rectangle to) {
        final float scale = editor.getZoomFactor();
        final int dx = UnitConverter.fromPixels(to.x - r.x, scale);
        final int dy = UnitConverter.fromPixels(to.y - r.y, scale);
        final int width = Math.max(1, UnitConverter.fromPixels(to.width, scale));
        final int height = Math.max(1, UnitConverter.fromPixels(to.height, scale));
        changeShape(selected, shape -> {
            Rectangle b = shape.getBounds() != null ? shape.getBounds() : new Rectangle();
            setBounds(shape, new Rectangle(b.x + dx, b.y + dy, width, height));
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
        final float scale = editor.getZoomFactor();
        final int dx = UnitConverter.fromPixels(to.x - r.x, scale);
        final int dy = UnitConverter.fromPixels(to.y - r.y, scale);
        final int width = Math.max(1, UnitConverter.fromPixels(to.width, scale));
        final int height = Math.max(1, UnitConverter.fromPixels(to.height, scale));
        changeShape(selected, shape -> {
            Rectangle b = shape.getBounds() != null ? shape.getBounds() : new Rectangle();
            setBounds(shape, new Rectangle(b.x + dx, b.y + dy, width, height));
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

    /** Paints the selected shape's bounds with its handles, and the outline being dragged. */
    public void paint(Graphics g) {
        Rectangle r = getSelected() != null ? getBounds(selected) : null;
        if (r == null) {
            return;
        }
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
