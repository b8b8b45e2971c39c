package com.tf.write;

import javax.swing.ActionMap;

/**
 * The part of a write window that the commands and controls use directly.
 */
public interface WriteComponent {

    /** The window's commands by key ("Paste", "PreviewClose", "NoteOption" ...). */
    ActionMap getActions();

    /** Gives the focus to the window's document. */
    void requestFocus();

    /** Commits what the window's controls still hold (a combo being edited) before a save. */
    void prepareForSave();

    /** The controller of the document pane; its view is the current document. */
    ViewModel getEditorPanel();

    /** Selects the style of the caret paragraph in the style boxes. */
    void refreshStyleSelection();
}
