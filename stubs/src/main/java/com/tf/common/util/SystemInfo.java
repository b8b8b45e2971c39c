/* Replacement of the outside library class com.tf.common.util.SystemInfo: the operating system from the JDK's properties. */
package com.tf.common.util;

/**
 * The operating system the program runs on, from the "os.name" system property.
 */
public class SystemInfo {

    static final int PLATFORM_UNKNOWN = 0;
    static final int PLATFORM_WINDOWS = 1;
    static final int PLATFORM_MAC = 2;
    static final int PLATFORM_UNIX = 3;

    private static String osName() {
        return System.getProperty("os.name", "");
    }

    /** Returns 1 for Windows, 2 for Mac OS, 3 for Linux and other Unix systems, 0 otherwise. */
    public static int getPlatform() {
        String os = osName().toLowerCase();
        if (os.startsWith("windows")) {
            return PLATFORM_WINDOWS;
        }
        if (os.startsWith("mac")) {
            return PLATFORM_MAC;
        }
        if (os.contains("nux") || os.contains("nix") || os.contains("bsd") || os.contains("sunos") || os.contains("aix")) {
            return PLATFORM_UNIX;
        }
        return PLATFORM_UNKNOWN;
    }

    /** True on Windows 95, 98 and Me. */
    public static boolean isWindows9x() {
        String os = osName();
        return os.equals("Windows 95") || os.equals("Windows 98") || os.equals("Windows Me");
    }

    /** True on the Windows NT line: NT, 2000, XP and later. */
    public static boolean isWindowsNT() {
        return getPlatform() == PLATFORM_WINDOWS && !isWindows9x();
    }

    /** True on Mac OS X and later. */
    public static boolean isMacOSX() {
        String os = osName();
        return os.startsWith("Mac OS X") || os.startsWith("macOS");
    }
}
