/*
 * Inserts a section break. It passes the base insert action an XML fragment holding one empty
 * paragraph inside a section, the tag path SECT then P, and BODY as the parent tag, and turns
 * section-insert mode on.
 */
package com.tf.write.model;

/** Inserts a section break. */
public class InsertSectionBreakAction extends DocumentInsertAction {
    private static String sectionFragment =
        "<wx:sect><?StartFragment?><w:p></w:p><?EndFragment?></wx:sect>";
    private static XML.Tag[] sectionTags =
        new XML.Tag[]{
            XML.Tag.SECT, XML.Tag.P,
    };

    /** Creates the action with a default text */
    public InsertSectionBreakAction() {
        super("insertSectionBreak",
              sectionFragment.getBytes(),
              sectionTags,
              XML.Tag.BODY);
        setSectionInsert(true);
    }
}
