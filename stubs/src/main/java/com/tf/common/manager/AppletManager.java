/* Replacement of the outside library class com.tf.common.manager.AppletManager: the manager of a program hosted in an applet. */
package com.tf.common.manager;

import javax.swing.JApplet;

/**
 * Manager of the program when an applet hosts it. A desktop run never has one.
 */
@SuppressWarnings("removal")
public class AppletManager extends AppManager {

    protected AppletManager() {
    }

    /**
     * Tells the hosting applet that its document was saved, through the applet's status line.
     *
     * @param applet the applet that holds the document
     * @param path where the document was saved
     * @param asCopy whether a copy was saved under another name (the program passes false)
     * @param success whether the save succeeded
     */
    public static void notifySaved(JApplet applet, String path, boolean asCopy, boolean success) {
        if (applet != null && success) {
            applet.showStatus(path);
        }
    }
}
