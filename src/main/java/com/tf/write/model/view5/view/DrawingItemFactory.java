package com.tf.write.model.view5.view;

import com.tf.write.model.Element;
import com.tf.write.model.view5.layout.FloatingLayout;
import com.tf.write.model.view5.layout.FloatingShape;
import com.tf.write.model.view5.layout.Layout;

/**
 * Makes the item of a drawing mark in a line: the drawing when the line carries it, else a mark
 * that takes no room.
 */
public class DrawingItemFactory {

    private DrawingItemFactory() {
    }

    public static AbstractTextView create(TextLineView line, Element e) {
        Layout layout = line.getLayout();
        if (layout instanceof FloatingLayout) {
            FloatingShape shape = ((FloatingLayout) layout).getFloatingShapeAt(e.getStart());
            if (shape != null) {
                BaseView view = BaseView.create(shape, line.offsetProvider);
                view.setParentView(line);
                return new EmbeddedItem(line, e, view);
            }
        }
        return new EmptyItem(line, e);
    }
}
