package com.tf.write.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Walks the elements under a root in document order, branches before their children.
 */
public class ElementCursor implements Cloneable {

    private final Element root;

    /** the elements from the root to the current one, with the index of the next child of each */
    private List<Element> stack = new ArrayList<Element>();

    private List<Integer> next = new ArrayList<Integer>();

    public ElementCursor(Element root) {
        this.root = root;
        stack.add(root);
        next.add(Integer.valueOf(0));
    }

    public Element current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    public Element next() {
        while (!stack.isEmpty()) {
            int top = stack.size() - 1;
            Element e = stack.get(top);
            int i = next.get(top).intValue();
            if (i < e.getChildCount()) {
                next.set(top, Integer.valueOf(i + 1));
                stack.add(e.getChild(i));
                next.add(Integer.valueOf(0));
                return current();
            }
            stack.remove(top);
            next.remove(top);
        }
        return null;
    }

    public Object clone() {
        ElementCursor c = new ElementCursor(root);
        c.stack = new ArrayList<Element>(stack);
        c.next = new ArrayList<Integer>(next);
        return c;
    }
}
