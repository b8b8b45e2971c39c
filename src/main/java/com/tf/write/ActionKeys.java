package com.tf.write;

/**
 * Command keys of the window. A command whose key is listed in {@link #VIEWER_ACTIONS} is carried
 * out by the class of that name in com.tf.write.viewer.action; every other command by the class of
 * that name in com.tf.write.editor.action (see {@link CommandAction#getDelegate()}).
 */
public interface ActionKeys {

    /** The keys of the commands that the viewer actions carry out. */
    String[] VIEWER_ACTIONS = {"Close", "Copy", "Cut", "InquireSave", "InsertFootnote", "InsertTable",
            "PasteAsNestedTable", "Redo", "Save", "SaveAs", "Undo", "WriteUCS", "Paste", "PrintDirect"};
}
