package com.tf.write.viewer.ui;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The states of the window's commands that do not come from the document: commands turned off or
 * hidden by the host that runs the program, and the save commands while a save runs.
 * <p>
 * A host lists command keys, separated by commas, in the system properties
 * tfo.write.commands.disabled (shown but never enabled), tfo.write.commands.hidden (not offered,
 * e.g. "SaveAsPDF" drops PDF from the save formats) and tfo.write.commands.blocked (ignored when
 * fired).
 */
public final class SaveCommands {

    private static final Set<String> DISABLED = readKeys("tfo.write.commands.disabled");
    private static final Set<String> HIDDEN = readKeys("tfo.write.commands.hidden");
    private static final Set<String> BLOCKED = readKeys("tfo.write.commands.blocked");

    /** The system property the save command keeps "true" from the moment a save is asked for until it ends. */
    private static final String SAVE_FLAG = "write.save.xml";

    private SaveCommands() {
    }

    private static Set<String> readKeys(String property) {
        String value = System.getProperty(property, "");
        Set<String> keys = new HashSet<String>();
        for (String key : Arrays.asList(value.split(","))) {
            if (key.trim().length() > 0) {
                keys.add(key.trim());
            }
        }
        return Collections.unmodifiableSet(keys);
    }

    /** True when the host turned the command off. */
    public static boolean isDisabled(String key) {
        return DISABLED.contains(key);
    }

    /** True when the host does not offer the command. */
    public static boolean isHidden(String key) {
        return HIDDEN.contains(key);
    }

    /** True when the host blocked the command: it is ignored when fired. */
    public static boolean isBlocked(String key) {
        return BLOCKED.contains(key);
    }

    /** True for Save and SaveAs while a save runs. */
    public static boolean isActive(String key) {
        return ("Save".equals(key) || "SaveAs".equals(key)) && Boolean.getBoolean(SAVE_FLAG);
    }

    /** True for Save and SaveAs from the moment a save is asked for (its dialog open) until it ends, as {@link #isActive(String)}. */
    public static boolean isRequested(String key) {
        return isActive(key);
    }
}
