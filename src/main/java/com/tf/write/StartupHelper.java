package com.tf.write;

import com.tf.common.i18n.LocaleUtil;
import com.tf.common.manager.AppletManager;
import com.tf.common.manager.ManagerRegistry;

public class StartupHelper {

  /** Check if Write is running as standalone */
  public static final boolean IS_STANDALONE = ManagerRegistry
      .isStandalone();

  public static final boolean IS_EMBEDDED = !IS_STANDALONE;

  /**
   * Prepares the environment and logs the locales in use.
   */
  public static void initialize() {
    prepareEnvironment();

    logLocales();
  }

  /**
   * Environment preparation step; nothing is required here at present.
   */
  public static void prepareEnvironment() {
  }

  public static void logLocales() {
    System.out.println("###############################################");
    System.out.println("System Locale : " + LocaleUtil.getSystemLocale());
    System.out.println("UI Locale : " + LocaleUtil.getUILocale());
    System.out.println("Application Locale : " + LocaleUtil.getApplicationLocale());
    System.out.println("###############################################");
  }

  /**
   * invoked when close action is performed on a ui element, depending on
   * parameter the application may be closed. this method first check if the
   * application is running as standalone, if so the application will be closed
   * depending on last window.
   * 
   * @param window
   * @param lastWindow
   */
  public static void exitOnClose(WriteWindow window, boolean lastWindow) {
    // close the application only if it is standalone
    if (StartupHelper.IS_STANDALONE) {
      exitApplication(window, lastWindow);
    }
  }

  private static void exitApplication(WriteWindow window, boolean lastWindow) {
    // Options are saved before exiting so they persist. Exit happens for the last window or at
    // zoom level 0. With the system property tfo.doNotExit set to true, options are saved but the
    // JVM keeps running.
    if (lastWindow) {
      window.getOption().save();
      if (!Boolean.getBoolean("tfo.doNotExit")) {
        System.exit(0);
      }
    } else if (window.getZoomLevel() == 0) {
      window.getOption().save();
      if (!Boolean.getBoolean("tfo.doNotExit")) {
        System.exit(0);
      }
    }
  }

  /**
   * check whether the application runs in applet environment
   * 
   * @return boolean
   */
  public static boolean isApplet() {
    return (Object) ManagerRegistry.getManager() instanceof AppletManager;
  }
}
