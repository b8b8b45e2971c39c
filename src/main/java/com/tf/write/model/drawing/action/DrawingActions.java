package com.tf.write.model.drawing.action;

import com.tf.drawing.DrawingHost;
import com.tf.drawing.DrawingToolBars;

import javax.swing.ActionMap;

/**
 * The drawing actions of a window's drawing host.
 */
public final class DrawingActions {

    private DrawingActions() {
    }

    /**
     * Registers the drawing engine's actions on the host, and the commands of the drawing menu
     * that act on the selected shape ({@link ShapeAction}); those lie in a map between the host's
     * map and its parent, so that the picture toolbar, which shows the host's own actions, does
     * not show them. The host adds the write actions (DrawingCancel, CROP) to its map itself.
     */
    public static void install(DrawingHost host) {
        DrawingToolBars.registerActions(host);
        ActionMap map = host.getDrawingActionMap();
        ActionMap commands = new ActionMap();
        for (String command : ShapeAction.COMMANDS) {
            commands.put(command, new ShapeAction(host, command));
        }
        commands.setParent(map.getParent());
        map.setParent(commands);
    }

    /**
     * Registers the drawing engine's actions on the host, as {@link #install(DrawingHost)}, and
     * gives the host's drawing action map.
     */
    public static ActionMap getDrawingActions(DrawingHost host) {
        install(host);
        return host.getDrawingActionMap();
    }
}
