package com.tf.write.model.drawing.action;

import com.tf.common.control.TFColorChooser;
import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.action.DrawingAction;
import com.tf.write.model.DocumentEditor;
import com.tf.write.model.Element;
import com.tf.write.model.ModelUtil;
import com.tf.write.model.drawing.ShapeTool;
import com.tf.write.model.view5.format.PositionCalculator;
import com.tf.writefilter.drawing.DrawingKeys;
import com.tf.writefilter.drawing.RectangleBounds;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * A command of the Draw menu or of a colour chooser of the drawing menu bar, acting on the shapes
 * selected in the host's document editor: group and ungroup, the stacking order and wrap (in
 * front of or behind the text), nudge, align (a shape alone to the margins, several to the box
 * around them), distribute (three or more, evenly), rotate and flip, and the line, shadow and fill
 * colours (the colour is the chooser's that sent the event; none takes the colour away; a group's
 * shapes take it). Each command is one undo step of the document. Without a selected shape, or
 * when the command does not apply to the selection, the command does nothing.
 */
public class ShapeAction extends DrawingAction {

    private static final long serialVersionUID = 1L;

    /** The commands, by their keys. */
    public static final String[] COMMANDS = {"GROUP", "UNGROUP", "DISTRIBUTEHORIZONTALLY",
        "DISTRIBUTEVERTICALLY", "DrawingFrontText", "DrawingBehindText", "BRINGTOFRONT",
        "SENDTOBACK", "BRINGFORWARD", "SENDBACKWARD", "NUDGEUP", "NUDGEDOWN", "NUDGELEFT", "NUDGERIGHT",
        "ALIGNLEFT", "ALIGNCENTER", "ALIGNRIGHT", "ALIGNTOP", "ALIGNMIDDLE", "ALIGNBOTTOM", "ROTATELEFT90",
        "ROTATERIGHT90", "FLIPHORIZONTAL", "FLIPVERTICAL", "LINECOLOR", "SHADOWCOLOR", "FILLCOLOR"};

    /** How far a nudge moves a shape: a tenth of an inch, in twips. */
    public static final int NUDGE = 144;

    private final String command;

    public ShapeAction(DrawingHost host, String command) {
        setDrawingHost(host);
        this.command = command;
        putValue(ACTION_COMMAND_KEY, command);
    }

    public void actionPerformed(ActionEvent e) {
        DrawingHost host = getDrawingHost();
        JComponent component = host == null ? null
                : host.getComponent() != null ? host.getComponent() : host.getDrawingComponent();
        if (!(component instanceof DocumentEditor)) {
            return;
        }
        DocumentEditor editor = (DocumentEditor) component;
        ShapeTool tool = editor.getShapeTool();
        if (tool.getSelected() == null || !editor.isEditable() || !perform(tool, e)) {
            UIManager.getLookAndFeel().provideErrorFeedback(editor);
        }
        editor.repaint();
    }

    /** Runs the command on the selected shapes; false when it does not apply to them. */
    private boolean perform(ShapeTool tool, ActionEvent e) {
        List<Element> selection = tool.getSelection();
        List<Element> floating = tool.getFloatingSelection();
        if (command.equals("GROUP")) {
            return tool.group();
        }
        if (command.equals("UNGROUP")) {
            return tool.ungroup();
        }
        if (command.startsWith("DISTRIBUTE")) {
            return tool.distribute(command.equals("DISTRIBUTEHORIZONTALLY"));
        }
        if (command.endsWith("COLOR")) {
            final Color color = e != null && e.getSource() instanceof TFColorChooser
                    ? ((TFColorChooser) e.getSource()).getSelectedColor() : null;
            tool.changeShapes(selection, (holder, shape) -> paint(shape, color));
            return true;
        }
        if (command.startsWith("FLIP")) {
            final String axis = command.equals("FLIPHORIZONTAL") ? "x" : "y";
            tool.changeShapes(selection, (holder, s) -> {
                String flip = s.getProperty(DrawingKeys.FLIP) instanceof String ? (String) s.getProperty(DrawingKeys.FLIP) : "";
                flip = flip.contains(axis) ? flip.replace(axis, "") : flip + axis;
                put(s, DrawingKeys.FLIP, flip.isEmpty() ? null : flip);
            });
            return true;
        }
        if (command.startsWith("ROTATE")) {
            final int turn = command.equals("ROTATERIGHT90") ? 90 : 270;
            tool.changeShapes(selection, (holder, s) -> {
                Object old = s.getProperty(DrawingKeys.ROTATION);
                int rotation = ((old instanceof Integer ? (Integer) old : 0) + turn) % 360;
                put(s, DrawingKeys.ROTATION, rotation == 0 ? null : Integer.valueOf(rotation));
            });
            return true;
        }
        if (floating.isEmpty()) {
            // the rest place a shape on the page: one in line with the text is placed by its line
            return false;
        }
        if (command.startsWith("NUDGE")) {
            int dx = command.equals("NUDGELEFT") ? -NUDGE : command.equals("NUDGERIGHT") ? NUDGE : 0;
            int dy = command.equals("NUDGEUP") ? -NUDGE : command.equals("NUDGEDOWN") ? NUDGE : 0;
            tool.move(dx, dy);
            return true;
        }
        if (command.equals("DrawingFrontText") || command.equals("DrawingBehindText")) {
            final String wrap = command.equals("DrawingBehindText") ? "behind" : "none";
            tool.changeShapes(floating, (holder, s) -> put(s, PositionCalculator.WRAP, wrap));
            return true;
        }
        if (command.startsWith("BRING") || command.startsWith("SEND")) {
            tool.changeShapes(floating, (holder, s) -> put(s, PositionCalculator.Z_INDEX,
                    Integer.valueOf(stackingOrder(holder, ModelUtil.getDrawingShape(holder.getAttributes())))));
            return true;
        }
        if (command.startsWith("ALIGN")) {
            return floating.size() == 1 ? align(tool, floating.get(0), ModelUtil.getDrawingShape(floating.get(0).getAttributes()))
                    : align(tool, floating);
        }
        return false;
    }

    /** Gives a shape, or the shapes of a group, the colour of the command. */
    private void paint(DrawingShape s, Color color) {
        if (s instanceof ShapeContainer) {
            for (int i = 0; i < ((ShapeContainer) s).getShapeCount(); i++) {
                paint(((ShapeContainer) s).getShape(i), color);
            }
        } else if (command.equals("LINECOLOR")) {
            s.setLineColor(color);
        } else if (command.equals("FILLCOLOR")) {
            s.setFillColor(color);
        } else {
            put(s, DrawingKeys.SHADOW, color);
        }
    }

    /**
     * Aligns several floating shapes with a side or the middle of the box around them on the
     * page.
     */
    private boolean align(ShapeTool tool, List<Element> holders) {
        Rectangle box = null;
        for (Element holder : holders) {
            Rectangle r = tool.getPageBounds(holder);
            if (r == null) {
                return false;
            }
            box = box == null ? r : box.union(r);
        }
        boolean horizontal = command.equals("ALIGNLEFT") || command.equals("ALIGNCENTER") || command.equals("ALIGNRIGHT");
        int[] sides = new int[holders.size()];
        for (int i = 0; i < sides.length; i++) {
            Rectangle r = tool.getPageBounds(holders.get(i));
            int size = horizontal ? r.width : r.height;
            int start = horizontal ? box.x : box.y;
            int room = horizontal ? box.width : box.height;
            sides[i] = command.equals("ALIGNLEFT") || command.equals("ALIGNTOP") ? start
                    : command.equals("ALIGNCENTER") || command.equals("ALIGNMIDDLE") ? start + (room - size) / 2
                    : start + room - size;
        }
        tool.place(holders, sides, horizontal);
        return true;
    }

    /** Puts a property into the shape's map, or takes it out for null. */
    private static void put(DrawingShape shape, Object key, Object value) {
        if (value == null) {
            shape.getProperties().remove(key);
        } else {
            shape.getProperties().put(key, value);
        }
    }

    /**
     * The stacking order the command gives the shape: over (or under) all the floating shapes of
     * the document, or one step up (or down).
     */
    private int stackingOrder(Element holder, DrawingShape shape) {
        int z = PositionCalculator.getZIndex(shape);
        if (command.equals("BRINGFORWARD")) {
            return z + 1;
        }
        if (command.equals("SENDBACKWARD")) {
            return z - 1;
        }
        int[] range = {z, z};
        orders(holder.getDocument().getRootElement(), range);
        return command.equals("BRINGTOFRONT") ? range[1] + 1 : range[0] - 1;
    }

    /** Widens range (lowest, highest) by the stacking orders of the floating shapes under e. */
    private static void orders(Element e, int[] range) {
        if (e.isLeaf()) {
            return;
        }
        if (e.getAttributes().isDefined(ModelUtil.SHAPE)) {
            DrawingShape shape = ModelUtil.getDrawingShape(e.getAttributes());
            if (PositionCalculator.getWrapType(shape) != 0) {
                range[0] = Math.min(range[0], PositionCalculator.getZIndex(shape));
                range[1] = Math.max(range[1], PositionCalculator.getZIndex(shape));
            }
            return;
        }
        for (int i = 0; i < e.getChildCount(); i++) {
            orders(e.getChild(i), range);
        }
    }

    /**
     * Aligns the shape with a side or the middle of the part of its page inside the margins: its
     * place is then measured from the margin.
     */
    private boolean align(ShapeTool tool, Element holder, DrawingShape shape) {
        final Rectangle box = tool.getMarginBox(holder);
        if (box == null || shape.getBounds() == null) {
            return false;
        }
        final boolean horizontal = command.equals("ALIGNLEFT") || command.equals("ALIGNCENTER")
                || command.equals("ALIGNRIGHT");
        Consumer<DrawingShape> change = s -> {
            Rectangle b = s.getBounds();
            int w = Math.abs(b.width);
            int h = Math.abs(b.height);
            if (horizontal) {
                b.x = command.equals("ALIGNLEFT") ? 0 : command.equals("ALIGNCENTER") ? (box.width - w) / 2 : box.width - w;
                s.getProperties().put(PositionCalculator.HORIZONTAL_RELATIVE, "margin");
            } else {
                b.y = command.equals("ALIGNTOP") ? 0 : command.equals("ALIGNMIDDLE") ? (box.height - h) / 2 : box.height - h;
                s.getProperties().put(PositionCalculator.VERTICAL_RELATIVE, "margin");
            }
            s.setBounds(new RectangleBounds(b));
        };
        tool.changeShapes(java.util.Collections.singletonList(holder), (h, s) -> change.accept(s));
        return true;
    }
}
