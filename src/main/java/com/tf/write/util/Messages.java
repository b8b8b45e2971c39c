package com.tf.write.util;

import com.tf.common.manager.ProductStrings;
import com.tf.write.resource.ResourceLoader;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Shows a message of the resources to the user.
 */
public final class Messages {

    private Messages() {
    }

    /**
     * Shows the text of the resource key in a message box over parent, titled with the product
     * name; type is a JOptionPane message type (0 error, 1 information, 2 warning).
     */
    public static void show(Component parent, String key, int type) {
        JOptionPane.showMessageDialog(parent, ResourceLoader.getString(key),
                ProductStrings.get("@@TFWRITE@@"), type);
    }
}
