package com.tf.write.model;

import java.awt.event.ActionEvent;

import com.tf.write.model.XML.Tag;

/**
 * Inserts a field into a Document.
 */

public class FieldInsertAction extends DocumentInsertAction {
    public FieldInsertAction() {
        super("Field", null, ALLOWED_TAGS, Tag.INSTR_TAG);
    }

    /** Paragraph fragment template with a %%RUNS%% placeholder. */
    public static final String FRAGMENT_TEMPLATE = "<w:p><?StartFragment?>%%RUNS%%<?EndFragment?></w:p>";
    
    /**
     * Because this field is static, it is initialised with the class, before the constructor
     * passes it to super.
     */
    private static Tag[] ALLOWED_TAGS = new Tag[]{Tag.TEXT_TAG};

    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
    }
}
