/* Stand-in for the outside drawing engine class com.tf.drawing.vml.VmlValueParser: reads VML shape handle values. */
package com.tf.drawing.vml;

import com.tf.drawing.HandleValue;

/**
 * Reads the values of VML shape handles (v:h): numbers, "#n" adjust references, "@n" formula
 * references and keywords such as "center".
 */
public final class VmlValueParser {

    private VmlValueParser() {
    }

    /** Reads one handle value. */
    public static HandleValue parse(String value) {
        String text = value.trim();
        if (text.startsWith("#")) {
            return new HandleValue(HandleValue.ADJUSTMENT, Integer.parseInt(text.substring(1).trim()), null);
        }
        if (text.startsWith("@")) {
            return new HandleValue(HandleValue.FORMULA, Integer.parseInt(text.substring(1).trim()), null);
        }
        try {
            return new HandleValue(HandleValue.NUMBER, Double.parseDouble(text), null);
        } catch (NumberFormatException e) {
            return new HandleValue(HandleValue.KEYWORD, 0, text);
        }
    }

    /** Reads a list of handle values split at the separator; an empty entry reads as 0. */
    public static HandleValue[] parseList(String value, String separator) {
        String[] parts = VmlUtil.split(value, separator);
        HandleValue[] values = new HandleValue[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = parts[i].length() == 0
                    ? new HandleValue(HandleValue.NUMBER, 0, null) : parse(parts[i]);
        }
        return values;
    }

    /** Reads a handle's switch value, a VML boolean. */
    public static boolean parseSwitch(String value) {
        return VmlUtil.parseGrayscale(value);
    }
}
