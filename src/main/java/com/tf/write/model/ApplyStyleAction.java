package com.tf.write.model;

import java.awt.event.ActionEvent;

import javax.swing.UIManager;

import com.tf.write.model.util.StyleUtil;

/** An action for applying a named style to a selected range.
 */
public class ApplyStyleAction extends BaseAction {
    private String styleName;

    /** Constructs an action for applying a named style
     * @param aActionName An action name.
     * @param aStyleName A style name to be applied.
     */
    public ApplyStyleAction(String aActionName, String aStyleName) {
        super(aActionName);
        styleName = aStyleName;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        super.actionPerformed(e);
        ActionTarget lTarget = getTarget(e);
        if (lTarget instanceof DocumentEditor) {
            DocumentEditor lEditor = (DocumentEditor)lTarget;
            String lStyleName = styleName;
            if (lStyleName != null) {
                AttributeSetWrapper lSet = new AttributeSetWrapper();
                ModelUtil.setStyleName(lSet, lStyleName);
                // The same name serves as both style name and style id.
                ModelUtil.setStyleId(lSet, lStyleName);
                // A link is added only for names StyleUtil accepts as linkable.
                if (StyleUtil.isLinkable(lStyleName))
                	ModelUtil.setStyleLink(lSet, lStyleName);
                applyAttributes(lEditor, lSet, false);
            } else {
                // A null style name applies nothing and gives error feedback instead.
                UIManager.getLookAndFeel().provideErrorFeedback(lEditor);
            }
        }
    }
}
