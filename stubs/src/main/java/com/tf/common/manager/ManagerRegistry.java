/* Replacement of the outside library class com.tf.common.manager.ManagerRegistry: which manager runs the program. */
package com.tf.common.manager;

/**
 * Knows the manager that runs the program. A desktop run has the {@link AppManager}, a run that
 * an applet hosts the {@link AppletManager}.
 */
public class ManagerRegistry {

    /** The applet manager, once an applet hosts the program. */
    private static AppletManager appletManager;

    public static AppManager getManager() {
        return appletManager != null ? appletManager : AppManager.getInstance();
    }

    /** An applet hosts the program: from now on it runs embedded. */
    public static void registerApplet() {
        appletManager = new AppletManager();
    }

    /** True when the program runs on its own, not hosted in an applet. */
    public static boolean isStandalone() {
        return !(getManager() instanceof AppletManager);
    }
}
