/*
 * Editor action that sets the font color of the current target. It holds one Color, which setColor
 * can replace. On each event it commits a fresh edit on the editor and applies an attribute set
 * carrying that color. Targets that are not DocumentEditor instances are left alone.
 */
package com.tf.write.model;

import java.awt.Color;
import java.awt.event.ActionEvent;

public class FontColorAction extends BaseAction {
    //////////////////////////////////////////////////////////
    // Fields
    //////////////////////////////////////////////////////////
    /**
     * the color to apply
     */
    private Color color;
    
    //////////////////////////////////////////////////////////
    // Methods
    //////////////////////////////////////////////////////////
    /**
     * Create a new instance.
     */
    public FontColorAction(final Color color) {
        super("font-color");
        this.color = color;
    }
    
    /**
     * Lets one instance be reused for another color; the new value is used from the next
     * actionPerformed on.
     */
    public void setColor(final Color color) {
        this.color = color;
    }

    /**
     * 
     */
    @Override
    public void actionPerformed(final ActionEvent e) {
        super.actionPerformed(e);
        
        final ActionTarget target = findTarget(e);
        if (target instanceof DocumentEditor) {
            final DocumentEditor editor = (DocumentEditor)target;
            // The edit is started and committed at once, before the color attributes are built and
            // applied below.
            startEdit(editor).commit();

            final AttributeSetWrapper attr = new AttributeSetWrapper();

            ModelUtil.applyColor(attr, color);

            applyAttributes(editor, attr, false);
        }
    }
}
