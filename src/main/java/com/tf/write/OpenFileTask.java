/*
 * Runnable that opens the document at a path, or a new one when the path is null. A path already
 * open in the session is only activated, and the applet exits if that leaves no active window.
 * Otherwise the UI is prepared, the loader runs, and the loading flag is cleared afterwards.
 */
package com.tf.write;

class OpenFileTask implements Runnable {
    final WriteApplet applet;
    final String path;

    OpenFileTask(WriteApplet applet, String path) {
        this.applet = applet;
        this.path = path;
    }

    public void run() {
        if (path != null) {
            if (SessionState.contains(path)) {
                SessionState.activate(path);
                if (!SessionState.hasActiveWindow())
                    applet.exit();
                // Returning here skips the setLoading(applet, false) call at the end of run.
                return;
            }
            WriteApplet.prepareUi(applet);
            if (WriteApplet.getLoader(applet).load(path)) {
                WriteApplet.documentLoaded(applet, WriteApplet.getLoader(applet).getDocument());
            }
            WriteApplet.namedDocumentLoaded(applet);
            WriteApplet.getEditor(applet).update();
        } else {
            WriteApplet.prepareUi(applet);
            if (WriteApplet.getLoader(applet).load(null)) {
                WriteApplet.documentLoaded(applet, WriteApplet.getLoader(applet).getDocument());
            }
        }
        WriteApplet.setLoading(applet, false);
    }
}
