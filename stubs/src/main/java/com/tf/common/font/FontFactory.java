/*
 * Replacement of the outside font library (com.tf.common.font): makes fonts through java.awt.
 */
package com.tf.common.font;

import java.awt.Font;

public class FontFactory {

    public static Font createFont(String name, int style, int size) {
        return new Font(name, style, size);
    }
}
