/* Replacement of the outside library class com.tf.common.util.PlatformUtil: platform and deployment flags. */
package com.tf.common.util;

/**
 * Flags about the platform and the way the program is deployed. A desktop run has PDF and SVG
 * export and no restrictions unless a system property says otherwise.
 */
public class PlatformUtil {

    /** True where menus show no mnemonics: Mac OS. */
    public static boolean hidesMnemonics() {
        return SystemInfo.isMacOSX();
    }

    /** True when PDF export is turned off by the system property "tf.pdf.disabled". */
    public static boolean isPdfExportDisabled() {
        return Boolean.getBoolean("tf.pdf.disabled");
    }

    /** True when the program runs restricted, set by the system property "tf.restricted". */
    public static boolean isRestrictedMode() {
        return Boolean.getBoolean("tf.restricted");
    }

    /** True when SVG export is allowed even in restricted mode, set by the system property "tf.svg.allowed". */
    public static boolean isSvgAllowed() {
        return Boolean.getBoolean("tf.svg.allowed");
    }
}
