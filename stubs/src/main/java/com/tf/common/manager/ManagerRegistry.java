/* Replacement of the outside library class com.tf.common.manager.ManagerRegistry: which manager runs the program. */
package com.tf.common.manager;

/**
 * Knows the manager that runs the program. A desktop run has the {@link AppManager}.
 */
public class ManagerRegistry {

    public static AppManager getManager() {
        return AppManager.getInstance();
    }

    /** True when the program runs on its own, not hosted in an applet. */
    public static boolean isStandalone() {
        return !(getManager() instanceof AppletManager);
    }
}
