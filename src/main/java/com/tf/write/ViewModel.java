package com.tf.write;

/**
 * The controller of a window, as the commands see it: it gives the window's current document.
 * The names below are the ones the callers use; they all give the same
 * {@link DocumentController}.
 */
public abstract class ViewModel {

    /**
     * The window's current document, or null when the window has none.
     */
    public abstract DocumentController getDocumentController();

    /** The current document, as {@link #getDocumentController()}. */
    public DocumentController getCurrent() {
        return getDocumentController();
    }

    /** The current document, as {@link #getDocumentController()}. */
    public DocumentController getActiveController() {
        return getDocumentController();
    }

    /** The current document, as {@link #getDocumentController()}. */
    public DocumentController getActivePane() {
        return getDocumentController();
    }

    /** The current document, as {@link #getDocumentController()}. */
    public DocumentController getActiveView() {
        return getDocumentController();
    }

    /** The current document, as {@link #getDocumentController()}. */
    public DocumentController getView() {
        return getDocumentController();
    }
}
