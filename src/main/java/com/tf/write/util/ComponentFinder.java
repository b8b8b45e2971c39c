package com.tf.write.util;

import java.awt.Component;
import java.awt.Container;

/**
 * Finds a component by its name in a container.
 */
public final class ComponentFinder {

    private ComponentFinder() {
    }

    /**
     * The first component named name inside container, depth first, or null.
     */
    public static Component find(Container container, String name) {
        if (container == null || name == null) {
            return null;
        }
        for (Component c : container.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
