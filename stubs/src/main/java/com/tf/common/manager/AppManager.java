/* Replacement of the outside library class com.tf.common.manager.AppManager: the desktop application's manager. */
package com.tf.common.manager;

/**
 * Manager of the program when it runs as a desktop application.
 */
public class AppManager {

    private static AppManager instance;

    protected AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * Tells whether a document opened from a remote location is saved back there without asking
     * for a name. Off unless the system property "tf.directRemoteSave" is "true".
     */
    public static boolean isDirectRemoteSave() {
        return Boolean.getBoolean("tf.directRemoteSave");
    }
}
