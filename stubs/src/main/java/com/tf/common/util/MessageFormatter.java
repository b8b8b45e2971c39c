/* Replacement of the outside library class com.tf.common.util.MessageFormatter: formats messages through java.text.MessageFormat. */
package com.tf.common.util;

import java.text.MessageFormat;

import com.tf.common.dlg.ResourceStrings;

/**
 * Formats a message text looked up by key.
 */
public class MessageFormatter {

    /**
     * Looks the key up in the common strings ({@link ResourceStrings}) and fills its {0}, {1}
     * and so on with the arguments.
     */
    public static String format(String key, Object... arguments) {
        return MessageFormat.format(ResourceStrings.getString(key), arguments);
    }
}
